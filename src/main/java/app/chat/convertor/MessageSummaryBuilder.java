/*
 * Turns the last message of a conversation into the preview shown for it, returned as a
 * MessageDisplay of styled text, a dot flag and a color. buildSummary pulls the extra and content
 * from auto-greet or customer messages, picks a branch by message type, and lets the private
 * helpers write icons or colored spans into a shared SpannableStringBuilder. The remaining text is
 * then parsed for HTML and emoji and appended after those spans. Exceptions thrown while choosing
 * a branch are caught, so a summary is still built.
 */
package app.chat.convertor;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.utils.TimeUtils;
import com.gj.rong.message.CustomAutoGreetMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.message.MessageTypeChecks;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.GiftMsgInfo;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.utils.ChatUtils;
import com.gj.rong.utils.EmojiImageGetter;
import com.gj.rong.utils.HtmlTextUtils;

import app.chat.R;

import app.logging.core.Log2;

import image.loader.log.DebugLog;

import tv.zenlemex.core.util.AppUtils;

/**
 * 聊天消息摘要构建器
 */
public class MessageSummaryBuilder {

    /**
     * Only a status-0 or unknown coin status on a type 4/7/8 message addressed to the current user
     * leaves the dot flag true; every other branch clears it, and the plain-text early return
     * passes false.
     */
    public static MessageDisplay buildSummary(MessageContent lastMessageContent) {
        // Other content types leave customExtra null and the text empty.
        String messageContent = "";
        CustomExtra customExtra = null;
        if (lastMessageContent instanceof CustomAutoGreetMessage){
            final CustomAutoGreetMessage customMessage = ((CustomAutoGreetMessage) lastMessageContent);
            customExtra = customMessage.getExtra();
            messageContent = customMessage.getContent();
        } else if (lastMessageContent instanceof CustomerMessage) {
            final CustomerMessage customMessage = ((CustomerMessage) lastMessageContent);
            customExtra = customMessage.getExtra();
            messageContent = customMessage.getContent();
        }

        Context context = AppUtils.getApplicationContext();
        SpannableStringBuilder result = new SpannableStringBuilder();
        // Stays 0 unless the audio branch sets it.
        int color = 0;
        boolean shouldAppendDot = true;
        // Set just before the hint is appended so the catch block can tell a failure there from
        // one elsewhere.
        boolean appendingHint = false;
        try {
            if (MessageTypeChecks.isTypeThreeWithFlag(customExtra)) {
                // highlightCity returns an empty string once it has appended the colored text, so
                // the final append does not repeat it.
                messageContent = highlightCity(messageContent, result);
                shouldAppendDot = false;
            } else if (isSpecialMessage(customExtra)) {
                messageContent = AppUtils.getFormattedString(R.string.message_summary_audio);
                color = AppUtils.getColor(R.color.message_summary_audio);
                shouldAppendDot = false;
            } else if (MessageTypeChecks.isTypeFourSevenEight(customExtra)) {
                // Compares with the logged-in user's id; only messages addressed to that user look
                // at the coin status.
                if (customExtra.msgInfo.toUid.equals(UserInfoConfig.getInstance().id)) {   //toUid == myUid
                    switch (customExtra.msgInfo.mfCoinStatus) {
                        case 1: {
                            // Status 1 shows the received-gift text with the gift name.
                            messageContent = AppUtils.getFormattedString(R.string.message_summary_gift_received,
                                    ((CustomerMessage) lastMessageContent).getExtra().gift.name);
                            shouldAppendDot = false;

                        }
                        break;
                        case 0:
                        default: {
                            // Status 0 or any other value shows the cutoff icon and unsupported
                            // text and keeps the dot.
                            appendingHint = true;
                            messageContent = appendUnsupportedHint(result, context);
                        }
                        break;
                    }
                } else {
                    // Messages addressed to someone else show their own msgInfo content.
                    messageContent = customExtra.msgInfo.content;
                    shouldAppendDot = false;
                }
            } else if (MessageTypeChecks.isTypeElevenMessage(customExtra)) {
                // Picks the received or sent gift string by whether toUid is the current user;
                // both insert the gift name.
                messageContent = customExtra.msgInfo.toUid.equals(UserInfoConfig.getInstance().id) ? AppUtils.getFormattedString(R.string.message_summary_gift_received,
                        ((CustomerMessage) lastMessageContent).getExtra().gift.name) : AppUtils.getFormattedString(R.string.message_summary_gift_sent,
                        ((CustomerMessage) lastMessageContent).getExtra().gift.name);
                shouldAppendDot = false;
            } else {
                GiftMsgInfo msgInfo = customExtra.msgInfo;
                // Reads as msgInfo == null || (no imageUri && no imageData), since && binds
                // tighter than ||; such messages are treated as plain text.
                if (msgInfo == null || TextUtils.isEmpty(msgInfo.imageUri) && TextUtils.isEmpty(customExtra.msgInfo.imageData)) {
                    result.append(HtmlTextUtils.parseHtmlWithSpans(context, messageContent != null ? messageContent : "", null, null));
                    // Returns early, so plain text skips the emoji getter used at the end, with no
                    // dot and color 0.
                    return new MessageDisplay(HtmlTextUtils.buildPlainText(messageContent, SpannableString.valueOf(result)), false, 0);
                }
                // Image messages show the bracketed image placeholder without a dot.
                messageContent = TextUtils.isEmpty("[图片]") && customExtra.msgInfo != null ? customExtra.msgInfo.content : "[图片]";
                shouldAppendDot = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 追加提示时出错，保留原来的 shouldAppendDot
            if (!appendingHint) {
                // A failure anywhere else clears the dot.
                shouldAppendDot = false;
            }
            // If no text was chosen yet, fall back to msgInfo.content when it exists.
            if (TextUtils.isEmpty(messageContent) && customExtra != null && customExtra.msgInfo != null) {
                messageContent = customExtra.msgInfo.content;
            }
        }
        // Emoji images are sized to 80dp; spans the branch already wrote stay ahead of this text.
        result.append(HtmlTextUtils.parseHtmlWithSpans(context, messageContent, new EmojiImageGetter(null, AppUtils.dpToPx(80)), null));
        DebugLog.debug("MessageConvertor", "conversation show text is " + result.toString());
        return new MessageDisplay(result, shouldAppendDot, color);
    }

    /**
     * Writes a 15dp cutoff icon and a space into result and returns the unsupported text, which
     * the caller's final append places after the icon.
     */
    private static String appendUnsupportedHint(SpannableStringBuilder result, Context context) {
        int size = AppUtils.dpToPx(15);
        result.append(ChatUtils.createDrawableSpan(R.drawable.ic_message_cutoff, size)).append(" ");
        return context.getString(R.string.message_summary_unsupported);
    }

    private static String highlightCity(String messageContent, SpannableStringBuilder result) {
        // Only the first occurrence of the same-city string is searched; if it is absent, the
        // content comes back unchanged and result is untouched.
        int sameCityIndex = messageContent.indexOf(AppUtils.getFormattedString(R.string.same_city));
        if (sameCityIndex != -1) {
            Log2.print("同城/省 index: " + sameCityIndex);
            SpannableString spannable = new SpannableString(messageContent);
            // Colors exactly two characters from the match; for example, a match at index 4 colors
            // indices 4 and 5.
            spannable.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.same_city_highlight)), sameCityIndex, sameCityIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.append(spannable);
            messageContent = "";
        }
        return messageContent;
    }

    private static boolean isSpecialMessage(CustomExtra customExtra) {
        // Null-guarded, so a missing extra or msgInfo counts as not audio.
        return customExtra != null && customExtra.msgInfo != null && customExtra.msgInfo.hasAudio();
    }

    // 语音消息
    private static String buildVoiceSummary(SpannableStringBuilder result, int duration) {
        // Appends the formatted duration to result and returns an empty string, so a caller's
        // later append adds no text.
        String text = TimeUtils.formatDuration(duration);
        result.append(AppUtils.getFormattedString(R.string.message_summary_voice_duration, text));
        return "";
    }

    // 默认提示
    private static String getDefaultHint() {
        return AppUtils.getFormattedString(R.string.message_summary_default);
    }
}
