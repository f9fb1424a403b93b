/*
 * Renders one chat message row in a RecyclerView: bind2 turns the raw IM message into a
 * MessageContent, reads a VIP level and a member-style id from it, resets every optional view, and
 * then hands off by content type to bindContent. bindContent picks text, image, voice, jump-link
 * or gift rendering. The message and content fields written by bind2 are read later by every click
 * and long-click handler, so a handler always acts on the last bound message. Taps are turned into
 * ClickMessage objects posted on ClickEventBus. A long press builds a menu list for
 * OnMessageLongClickListener. setMessages must supply the adapter's list so that updateTime can
 * find the previous row.
 */
package com.gj.rong.itembinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lormedex.calridex.util.AnalyticsLogger;
import com.calridex.audiochat.onevone.common.ChatCallManger;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.db.model.IMVoiceMsgCompanion;
import com.gj.basemodule.image2.DrawableCallback;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.model.LocalBean;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.ui.LiveRoomState;
import com.gj.basemodule.ui.widget.SpeakerView;
import com.gj.basemodule.utils.Base64ImageUtils;
import com.gj.rong.R;
import com.gj.rong.bean.ClickMessage;
import com.gj.rong.config.MbListHelper;
import com.gj.rong.emoji.EmojiParser;
import com.gj.rong.event.CheckoutNotifyEvent;
import com.gj.rong.message.CustomAutoGreetMessage;
import com.gj.rong.message.CustomCallMessage;
import com.gj.rong.message.CustomMessageData;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.message.IMVoiceMsgDownloader;
import com.gj.rong.message.IMVoiceMsgHelper;
import com.gj.rong.message.IMVoiceMsgPlayer;
import com.gj.rong.message.MessageTypeChecks;
import com.gj.rong.message.MessageJumpInfo;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.GiftInfo;
import com.gj.rong.model.GiftMsgInfo;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.TextMessage;
import com.gj.rong.room.span.JumpHandler;
import com.gj.rong.room.span.AtTagFormatter;
import com.gj.rong.utils.ChatTimeFormatter;
import com.gj.rong.utils.ClickEventBus;
import com.gj.rong.utils.EmojiImageGetter;
import com.gj.rong.utils.HtmlTextUtils;
import com.gj.rong.utils.ImMessageUtils;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;

import util.image.ninepatch.NinePatchHelper;
import app.logging.core.Log2;
import image.loader.log.DebugLog;
import image.loader.request.ImageLoader;

import tv.zenlemex.core.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses such as MeMessageHolder reuse this binding; bindAvatar and onAvatarClick check for
 * MeMessageHolder with instanceof, and the bubble background and layout helpers are protected so
 * that they can be overridden.
 */
public class OthersMessageHolder extends RecyclerView.ViewHolder {

    /**
     * Shown only when this message is far enough in time from the previous row; updateTime
     * controls it.
     */
    private TextView timeText;

    /**
     * May be null in some layouts, so every access is null-checked; it is shown only for
     * messageType 5 from another user when the amount is positive.
     */
    private TextView mfBeanText;

    /**
     * Its background is switched between a member nine-patch, a plain drawable, a gift bubble and
     * transparent; it is also the click, long-click and popup anchor view.
     */
    private ViewGroup bubble;

    private ImageView avatarView;

    private ImageView contentImage;

    private TextView contentText;

    private Context context;

    /**
     * 1000 * 60 * 3 = 180000 ms, the minimum gap to the previous message before a time label is
     * shown.
     */
    private static final int timeGapMillis = 1000 * 60 * 3;


    /**
     * The adapter's own list; updateTime indexes it with getAdapterPosition() - 1, so it must stay
     * in the same order as the adapter.
     */
    private List<Object> messages;

    /**
     * Shows voice playback state and takes the member text colour in bindContent.
     */
    protected SpeakerView speakerView;

    // 未读语音标记
    private View unreadView;


    /**
     * Hidden on every bind; only gifts with showType 2 make it visible again.
     */
    private TextView giftText;

    /**
     * Reused for two things: a 25dp coin icon, or a 39dp gift preview; its size is reset each time
     * it is used.
     */
    private ImageView iconView;


    /**
     * Parsed from message in bind2 and kept until the next bind; click handlers cast it by type.
     */
    protected MessageContent content;

    /**
     * Doubles as the loading indicator for voice messages in showVoice.
     */
    protected ProgressBar sendingBar;

    /**
     * Nullable; made visible only for CustomerMessage type -3.
     */
    private LinearLayout extraLayout;

    /**
     * Set by vipLevel in bindContent, except in check mode, where it is left as it was.
     */
    private ImageView vipIcon;

    /**
     * The raw IM object of the current bind; the async member-background callback compares against
     * it to drop results that arrive after the row was rebound.
     */
    protected Object message;

    /**
     * Must be called with the same list the adapter displays, before binding, or updateTime hides
     * every time label.
     */
    public void setMessages(List<Object> messages) {
        this.messages = messages;
    }

    /**
     * Looks up all views once. Only the listeners that read the message field at event time are
     * attached here; listeners that capture a specific message are attached in bind2.
     */
    public OthersMessageHolder(View itemView, OnMessageLongClickListener longClickListener) {
        super(itemView);
        context = itemView.getContext();
        avatarView = itemView.findViewById(R.id.iv_avatar);
        contentText = itemView.findViewById(R.id.tv_content);
        giftText = itemView.findViewById(R.id.tv_gift);
        contentImage = itemView.findViewById(R.id.iv_content_image);
        iconView = itemView.findViewById(R.id.iv_icon);
        timeText = itemView.findViewById(R.id.tv_time);
        mfBeanText = itemView.findViewById(R.id.tv_mf_bean);
        bubble = itemView.findViewById(R.id.layout_bubble);
        vipIcon = itemView.findViewById(R.id.iv_vip);
        speakerView = itemView.findViewById(R.id.speaker_view);
        unreadView = itemView.findViewById(R.id.view_unread);
        sendingBar = itemView.findViewById(R.id.progress_sending);
        extraLayout = itemView.findViewById(R.id.layout_extra);

        // The handler reads the message field when tapped, so it always uses the current bind.
        contentImage.setOnClickListener(v -> onImageClick(v));

        // One listener is shared by the text, the image and the bubble, so a long press anywhere
        // on the message opens the same menu.
        View.OnLongClickListener onLongClick=v -> onBubbleLongClick(longClickListener,v);

        contentText.setOnLongClickListener(onLongClick);
        contentImage.setOnLongClickListener(onLongClick);
        bubble.setOnLongClickListener(onLongClick);
    }

    /**
     * Switches the row to image mode: the bubble background becomes colour 0 (transparent) and the
     * text container (contentText's parent) is hidden. Inline base64 data wins over the URL; the
     * URL load uses placeholder and error drawables.
     */
    private void showImage(String base64Data, String url) {
        bubble.setBackgroundColor(0);
        contentImage.setVisibility(View.VISIBLE);
        ((View) contentText.getParent()).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(base64Data)) {//base64
            Base64ImageUtils.loadBase64Image(context, base64Data, contentImage);
        } else {
            ImageLoader2.getInstance().loadImage(context, contentImage, url, R.drawable.image_placeholder, R.drawable.image_error);
        }
    }


    /**
     * With exactly one jump, the whole text is one click target. A "user" key carries that jump's
     * uid, and any other key is sent by name only. With zero or several jumps, AtTagFormatter
     * builds clickable spans, each mapped by jumpKey; keys not listed post nothing. A null list
     * throws here, and bindContent's catch then falls back to plain text.
     */
    private void showJumps(String originalContent, List<MessageJumpInfo> jumps) {
        if (jumps.size() == 1) {
            showText(originalContent);
            contentText.setOnClickListener(v -> {
                ClickMessage msg  ;
                if("user".equals(jumps.get(0).jumpKey)){
                    msg = new ClickMessage("user", null, jumps.get(0).uid,false);
                }else {
                    msg = new ClickMessage(jumps.get(0).jumpKey);
                }

                ClickEventBus.getInstance().post(msg);
            });
        } else {
            // Drops the onContentClick listener set in bind2, so that only the span taps act on
            // this text.
            contentText.setOnClickListener(null);
            // The handler runs once per tapped span with that span's MessageJumpInfo; family-type
            // keys carry fid as the target.
            CharSequence spanStr = AtTagFormatter.format(originalContent, jumps, contentText, 0, true, new JumpHandler() {
                @Override
                public void handleJump(MessageJumpInfo jumpInfo) {
                    ClickMessage msg = null;
                    if (jumpInfo.jumpKey.equals("family")) {
                        msg = new ClickMessage("family", null, jumpInfo.fid,false);
                    } else if (jumpInfo.jumpKey.equals("familyRoom")) {
                        msg = new ClickMessage("familyRoom", null, jumpInfo.fid,false);
                    } else if ("truePersonAuth".equals(jumpInfo.jumpKey)) {
                        msg = new ClickMessage("truePersonAuth", null, null,false);
                    } else if ("videoDating".equals(jumpInfo.jumpKey)) {
                        msg = new ClickMessage("videoDating", null, null,false);
                    } else if (jumpInfo.jumpKey.equals("familyAnn")) {
                        msg = new ClickMessage("familyAnn", null, jumpInfo.fid,false);
                    } else if (jumpInfo.jumpKey.equals("familyInvite")) {
                        // familyInvite carries inviteId and uid, and stores fid in the picUrl
                        // field of the ClickMessage.
                        msg = new ClickMessage("familyInvite", jumpInfo.inviteId, jumpInfo.uid,false);
                        msg.picUrl = jumpInfo.fid;
                    } else if ("videoDatingList".equals(jumpInfo.jumpKey)) {
                        msg = new ClickMessage("videoDatingList", null, null,false);
                    } else if ("loveStoryEdit".equals(jumpInfo.jumpKey)) {
                        msg = new ClickMessage("loveStoryEdit", null, null,false);
                    }

                    if (null != msg) {
                        ClickEventBus.getInstance().post(msg);
                    }
                }
            });
            contentText.setText(spanStr);
        }
    }


    /**
     * Returns false before any bind, so the long press is not consumed; otherwise it always
     * returns true, even without a listener. Copy is left out for visible images, audio custom
     * messages, messageType 11 custom messages and type -3. Report is added when isReportable
     * allows it. For a plain TextMessage from another user the list is [copy, report], using the
     * localized strings.
     */
    private boolean handleLongClick(OnMessageLongClickListener longClickListener) {
        if (message == null) {
            return false;
        }
        boolean isGreetVoiceMessage =
                content instanceof CustomerMessage && ((CustomerMessage) content).getExtra() != null && ((CustomerMessage) content).getExtra().msgInfo != null && ((CustomerMessage) content).getExtra().msgInfo.messageType == 11;

        boolean hasCopy = true;

        // The image check comes first because an image row has no meaningful text to copy.
        if (contentImage.getVisibility() == View.VISIBLE) {
            hasCopy = false;
        } else if (MessageTypeChecks.isAudioCustomerMessage(message)) {
            hasCopy = false;
        } else if (isGreetVoiceMessage) {
            hasCopy = false;
        }
        if (content instanceof CustomerMessage && ((CustomerMessage) content).type == -3) {
            hasCopy = false;
        }

        List<String> contentList = new ArrayList<>();


        if (hasCopy) {
            String copy = AppUtils.getFormattedString(R.string.copy);
            contentList.add(copy);
        }

        boolean report = isReportable(message);
        String reportStr = AppUtils.getFormattedString(R.string.report);
        if (report) {
            contentList.add(reportStr);
        }

        // Passes the bubble as the anchor, and the trimmed current text of contentText as the copy
        // source.
        if (longClickListener != null) {
            longClickListener.onMessageLongClick(bubble, contentList, hasCopy, message, contentText.getText().toString().trim());
        }
        return true;
    }

    /**
     * Null or empty text returns without touching contentText, so its previous text stays.
     */
    private void showText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Messages not from another user are parsed as HTML with inline emoji images, given an
        // EmojiImageGetter that takes 120dp in pixels; another user's text only goes through
        // EmojiParser.
        if (!ImMessageUtils.isFromOtherUser(message)) {
            SpannableString spannableString = HtmlTextUtils.parseHtmlWithSpans(context, text, new EmojiImageGetter(contentText, AppUtils.dpToPx(120)), null);
            contentText.setText(spannableString);
        } else {
            //解析表情
            CharSequence charSequence = EmojiParser.parse(text);
            contentText.setText(charSequence);
        }
    }


    /**
     * Used where the row must be text only: it shows the text container and hides the image before
     * setting the text.
     */
    private void showTextContent(String msg) {
        ((View) contentText.getParent()).setVisibility(View.VISIBLE);
        contentImage.setVisibility(View.GONE);
        showText(msg);
    }

    /**
     * Compares this message with the previous adapter row. V2TIMMessage timestamps are in seconds
     * and are scaled to ms, so 1200 s becomes 1200000 ms; any other object counts as 0. Both
     * values and the 180000 ms gap go to ChatTimeFormatter.isIntervalExceeded. Any exception hides
     * the label; this includes a null messages list or an out-of-range index, such as position -1
     * reading index -2.
     */
    private void updateTime(Object message) {
        try {
            Object lastMessage = null;
            // Row 0 has no predecessor, so lastMessage stays null and the label is hidden.
            if (getAdapterPosition() != 0) {
                lastMessage = messages.get(getAdapterPosition() - 1);
            }

            long currentTimeMillis = 0l;
            if (message instanceof V2TIMMessage) {
                currentTimeMillis = ((V2TIMMessage) message).getTimestamp() * 1000;
            }
            long lastTimeMillis = 0l;
            if (lastMessage != null) {
                if (lastMessage instanceof V2TIMMessage) {
                    lastTimeMillis = ((V2TIMMessage) lastMessage).getTimestamp() * 1000;
                }
                if (ChatTimeFormatter.isIntervalExceeded(currentTimeMillis, lastTimeMillis, timeGapMillis)) {
                    timeText.setVisibility(View.VISIBLE);
                    timeText.setText(ChatTimeFormatter.formatRelativeWithTime(currentTimeMillis, AppUtils.getApplicationContext()));
                } else {
                    timeText.setVisibility(View.GONE);
                }
            } else {
                // At row 0 the label text is filled in but the view stays GONE.
                timeText.setVisibility(View.GONE);
                timeText.setText(ChatTimeFormatter.formatRelativeWithTime(currentTimeMillis, AppUtils.getApplicationContext()));
            }
        } catch (Exception e) {
            timeText.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the voice companion on first use, with id -1, audioUri as both of its path
     * arguments, and a self flag of 1 or 0. For an existing companion on an audio custom message
     * with an empty path, a local (non-http) audioUri becomes the path. The view then mirrors
     * isPlaying, isLoading and the read state. Finally it writes a duration label padded with one
     * space per second.
     */
    private void showVoice(GiftMsgInfo msgInfo) {
        speakerView.setVisibility(View.VISIBLE);
        if (msgInfo.voiceMsgCmp == null) {
            msgInfo.voiceMsgCmp = new IMVoiceMsgCompanion(-1, ImMessageUtils.getMessageTimestamp(message), ImMessageUtils.getSenderId(message), msgInfo.audioUri, msgInfo.audioUri, ImMessageUtils.isSelfMessage(message) ? 1 : 0, ImMessageUtils.getMessageTimeMillis(message));

        } else {
            // Only local paths are adopted; http URLs are left for IMVoiceMsgDownloader to fetch.
            if (MessageTypeChecks.isAudioCustomerMessage(message) && TextUtils.isEmpty(msgInfo.voiceMsgCmp.getPath()) && !TextUtils.isEmpty(msgInfo.audioUri) && !msgInfo.audioUri.contains("http")) {
                msgInfo.voiceMsgCmp.setPath(msgInfo.audioUri);
            }
        }
        if (msgInfo.voiceMsgCmp.isPlaying()) {
            speakerView.startPlaying();
        } else {
            speakerView.stopPlaying();
        }
        if (msgInfo.voiceMsgCmp.isLoading()) {
            sendingBar.setVisibility(View.VISIBLE);
        } else {
            sendingBar.setVisibility(View.GONE);
        }

        if (unreadView != null) {
            // The temporary read flag set in onBubbleClick hides the dot at once, before the
            // stored read value changes.
            if (msgInfo.voiceMsgCmp.getHasReadTemp() || msgInfo.voiceMsgCmp.getRead() == 1) {
                unreadView.setVisibility(View.GONE);
            } else {
                unreadView.setVisibility(View.VISIBLE);
            }
        }

        ((View) contentText.getParent()).setVisibility(View.VISIBLE);

        // Example: audioLength "5" gives 5" plus five spaces, which widens the bubble with the
        // clip length. A non-numeric length makes parseInt throw to the caller's catch.
        StringBuilder stringBuilder = new StringBuilder(msgInfo.audioLength + "\"");
        int spaceCount = Integer.parseInt(msgInfo.audioLength);
        // 空格宽度不超过屏幕宽度
        float spaceWidth = contentText.getPaint().measureText(" ");
        // Caps the padding at the number of spaces that fit across the screen; for example 1080 px
        // / 10 px gives at most 108. A zero-width space gives no padding.
        int maxSpaces = spaceWidth > 0 ? (int) (context.getResources().getDisplayMetrics().widthPixels / spaceWidth) : 0;
        spaceCount = Math.min(spaceCount, maxSpaces);
        for (int i = 0; i < spaceCount; i++) {
            // Self and auto-greet audio are padded on the left and others on the right, so the
            // seconds mark sits at the outer edge for either alignment.
            if (ImMessageUtils.isSelfMessage(message) || MessageTypeChecks.isAutoGreetWithAudio(message)) {
                stringBuilder.insert(0, " ");
            } else {
                stringBuilder.append(" ");
            }
        }
        contentText.setText(stringBuilder.toString());
    }

    /**
     * Maps extra.jumpKey to a ClickMessage. It casts content to CustomerMessage, so other content
     * types throw and end up in onContentClick's catch. Returns null when no key matches.
     */
    private ClickMessage buildJumpInfo() {
        CustomExtra extra = ((CustomerMessage) content).getExtra();
        ClickMessage msg = null;
        String jumpKey = extra.jumpKey;

        if ("familyAnn".equals(jumpKey)) {
            msg = new ClickMessage("familyAnn", null, extra.fid,false);
        } else if ("family".equals(jumpKey)) {
            msg = new ClickMessage("family", null, extra.fid,false);
        } else if ("createFamily".equals(jumpKey)) {
            msg = new ClickMessage("createFamily", null, null,false);
        } else if ("familyPlaza".equals(jumpKey)) {
            msg = new ClickMessage("familyPlaza", null, null,false);
        } else if ("familyRoom".equals(jumpKey)) {
            msg = new ClickMessage("familyRoom", null, extra.fid,false);
        } else if ("familyApply".equals(jumpKey)) {
            msg = new ClickMessage("familyApply", null, null,false);
        } else if ("url".equals(jumpKey)) {
            msg = new ClickMessage("url", extra.url, null,false);
            // The checkout notice is posted here, before onContentClick applies its double-click
            // filter, so it is sent even when the ClickMessage is then dropped.
            if (extra.notifyCheckout) {
                EventBus.getDefault().post(new CheckoutNotifyEvent());
            }
        } else if ("uploadUserHeaderPic".equals(jumpKey)) {
            msg = new ClickMessage("uploadUserHeaderPic", null, null,false);
        } else if ("truePersonAuth".equals(jumpKey)) {
            msg = new ClickMessage("truePersonAuth", null, null,false);
        } else if ("videoDating".equals(jumpKey)) {
            msg = new ClickMessage("videoDating", null, null,false);
        } else if ("uploadRecord".equals(jumpKey)) {
            msg = new ClickMessage("uploadRecord", null, null,false);
        } else if ("user".equals(jumpKey)) {
            msg = new ClickMessage("user", null, extra.jumpUid,false);
        } else if ("mfChat".equals(jumpKey)) {
            msg = new ClickMessage("mfChat", extra.jumpUid, extra.nickname, extra.headPic);
        } else if ("mfChatGift".equals(jumpKey)) {
            msg = new ClickMessage("mfChatGift", extra.jumpUid, extra.nickname, extra.headPic);
        } else if ("mfOfflineRemind".equals(jumpKey)) {
            msg = new ClickMessage("mfOfflineRemind");
        } else if ("videoDatingList".equals(jumpKey)) {
            msg = new ClickMessage("videoDatingList");
        } else if ("vip_center".equals(jumpKey)) {
            msg = new ClickMessage("vip_center");
        } else if ("personal_dress".equals(jumpKey)) {
            msg = new ClickMessage("personal_dress");
        } else if (!MessageTypeChecks.isAudioCustomerMessage(message) && !MessageTypeChecks.isAutoGreetWithAudio(message)) {
            if ("loveStoryEdit".equals(jumpKey)) {
                msg = new ClickMessage("loveStoryEdit", null, null,false);
            } else if ("userReportDetail".equals(jumpKey)) {
                msg = ClickMessage.forUserReportDetail(extra.uid, extra.nickname, extra.mReportId);
            }
        } else {
            bubble.performClick();
        }
        return msg;
    }

    /**
     * Inline base64 data is turned into an image URI first. A URL containing ".gif" gives null so
     * that callers skip the preview; otherwise imageUri is returned as is, which may be null or
     * empty.
     */
    private String resolveImageUrl(CustomExtra extra) {
        if (!TextUtils.isEmpty(extra.msgInfo.imageData)) {
            return Base64ImageUtils.toImageUri(extra.msgInfo.imageData);
        }
        if (!TextUtils.isEmpty(extra.msgInfo.imageUri) && extra.msgInfo.imageUri.contains(".gif")) {
            return null;
        }
        return extra.msgInfo.imageUri;
    }

    /**
     * Rules in order: own messages are never reportable, nor is type -3. For CustomerMessage, a
     * missing extra, a videoMatch or a missing msgInfo makes it reportable; otherwise a "CardMsg"
     * msgCat, in either the content JSON or the extra, blocks it. Call messages with logType 0 or
     * 1 are not reportable. Every other content type is.
     */
    private boolean isReportable(Object message) {
        if (!ImMessageUtils.isFromOtherUser(message)) {
            return false;
        }
        if (this.content instanceof CustomerMessage && ((CustomerMessage) this.content).type == -3) {
            return false;
        }
        if (this.content instanceof CustomerMessage) {
            CustomExtra extra = ((CustomerMessage) this.content).getExtra();
            if (extra == null) {
                return true;
            }
            if (extra.videoMatch) {
                return true;
            }
            if (extra.msgInfo == null) {
                return true;
            }
            // If the content JSON cannot be parsed, the error is printed and the decision falls
            // through to extra.msgCat.
            try {
                if (TextUtils.equals(new Gson().fromJson(((CustomerMessage) this.content).getContent(), CustomMessageData.class).getMsgCat(), "CardMsg")) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return !TextUtils.equals("CardMsg", extra.msgCat);
        } else if (this.content instanceof CustomCallMessage) {
            CustomExtra callExtra = ((CustomCallMessage) this.content).extra;
            if (callExtra == null || callExtra.msgInfo == null) {
                return true;
            }
            int logType = callExtra.msgInfo.logType;
            return logType != 0 && logType != 1;
        }
        return true;
    }

    /**
     * Call records open a call: logType 1 gives "audio", and logType 0 gives "video" unless the
     * record is a videoMatch. Other content goes through buildJumpInfo. The post is dropped on a
     * fast double click. Any exception is logged, and for audio messages the tap is passed to the
     * bubble instead.
     */
    private void onContentClick(Object message, View v) {
        ClickMessage msg = null;
        try {
            if (content instanceof CustomCallMessage) {
                CustomExtra extra = ((CustomCallMessage) content).extra;
                if (extra.msgInfo.logType == 1) {
                    msg = new ClickMessage("audio");
                } else if (extra.msgInfo.logType == 0 && !extra.videoMatch) {
                    msg = new ClickMessage("video");
                }
            } else {
                msg = buildJumpInfo();
            }

            if (msg != null) {
                if (!AppUtils.isFastDoubleClick()) {
                    ClickEventBus.getInstance().post(msg);
                }
            }
        } catch (Exception e) {
            AnalyticsLogger.e("mmmm", "点击失败:" + e);
            if (MessageTypeChecks.isAudioCustomerMessage(message) || MessageTypeChecks.isAutoGreetWithAudio(message)) {
                bubble.performClick();
            }
        }
    }

    /**
     * Refused with a toast while in a live room or a call. Non-audio messages act only for type -3
     * with an extra, posting "live" with mReportId carried in picUrl. Audio taps toggle playback
     * or, for another user's unread clip, mark it read and post "voice_click". Exceptions are
     * logged only.
     */
    private void onBubbleClick(Object message, View v) {
        try {
            if (LiveRoomState.isInLiveRoom()) {
                AppUtils.showTextToast("直播间内无法使用此功能");
                return;
            }
            if (ChatCallManger.getInstance().isInRoom()) {
                AppUtils.showTextToast("通话中，无法使用此功能");
                return;
            }
            ClickMessage msg = null;

            if (!MessageTypeChecks.isAudioCustomerMessage(message) && !MessageTypeChecks.isAutoGreetWithAudio(message)) {
                if (content instanceof CustomerMessage && ((CustomerMessage) content).type == -3) {
                    CustomerMessage extraMessage = (CustomerMessage) content;
                    if (extraMessage.getExtra() != null) {
                        msg = new ClickMessage("live");
                        msg.picUrl = extraMessage.getExtra().mReportId;
                    }
                }

            } else {
                // Audio custom messages and auto-greet audio keep msgInfo in different extra
                // types, hence the two casts.
                GiftMsgInfo msgInfo;
                if (MessageTypeChecks.isAudioCustomerMessage(message)) {
                    msgInfo = ((CustomerMessage) content).getExtra().msgInfo;
                } else {
                    msgInfo = ((CustomAutoGreetMessage) content).getExtra().msgInfo;
                }
                // Own clips and auto-greet audio play directly, and no read tracking is done for
                // them.
                if (ImMessageUtils.isSelfMessage(message) || MessageTypeChecks.isAutoGreetWithAudio(message)) {
                    if (msgInfo.voiceMsgCmp == null) {
                        msgInfo.voiceMsgCmp = new IMVoiceMsgCompanion(-1, ImMessageUtils.getMessageTimestamp(message), ImMessageUtils.getSenderId(message), msgInfo.audioUri, msgInfo.audioUri, 1, ImMessageUtils.getMessageTimeMillis(message));
                    } else {
                        if (MessageTypeChecks.isAudioCustomerMessage(message) && TextUtils.isEmpty(msgInfo.voiceMsgCmp.getPath()) && !TextUtils.isEmpty(msgInfo.audioUri) && !msgInfo.audioUri.contains("http")) {
                            msgInfo.voiceMsgCmp.setPath(msgInfo.audioUri);
                        }
                    }

                    // A second tap on the playing clip stops it.
                    if (msgInfo.voiceMsgCmp.isPlaying()) {
                        IMVoiceMsgPlayer.Companion.getInstance().stop();
                    } else {
                        IMVoiceMsgPlayer.Companion.getInstance().resetWithItems(msgInfo.voiceMsgCmp);
                        String path = msgInfo.voiceMsgCmp.getPath();
                        // Because && binds tighter than ||, the download is queued when an audio
                        // custom message has an empty path, or whenever the path does not contain
                        // "wav"; the path is cleared before queueing.
                        if (MessageTypeChecks.isAudioCustomerMessage(message) && TextUtils.isEmpty(path) || !path.contains("wav")) {
                            msgInfo.voiceMsgCmp.setPath("");
                            List<IMVoiceMsgCompanion> imVoiceMsgCompanionList = new ArrayList<>();
                            imVoiceMsgCompanionList.add(msgInfo.voiceMsgCmp);
                            IMVoiceMsgDownloader.INSTANCE.addToListeningQueue(imVoiceMsgCompanionList, false);
                        }
                    }

                } else {
                    // Read state 0 means unread: the first tap only marks it and posts an event,
                    // and playback is left to whoever handles "voice_click".
                    if (msgInfo.voiceMsgCmp.getRead() == 0) {
                        Log.d("TAG", "bind() called with: 点击了一条未读语音消息");
                        // 数据和ui暂时显示为已读
                        msgInfo.voiceMsgCmp.setHasReadTemp(true);
                        showVoice(msgInfo);
                        // 更新录音已读
                        IMVoiceMsgCompanion newMsg = msgInfo.voiceMsgCmp.duplicate();
                        newMsg.setRead(1);
                        // 更新缓存的录音数据
                        ImMessageUtils.setCustomData(message, content);
                        //更新db
                        IMVoiceMsgHelper help = new IMVoiceMsgHelper();
                        help.insert2(newMsg);
                        // Carries the sender id, this row's adapter position and msgInfo for the
                        // receiver.
                        msg = new ClickMessage("voice_click", ImMessageUtils.getSenderId(message), getAdapterPosition(), msgInfo);
                    } else {
                        Log.d("TAG", "bind() called with: 点击了一条已读读语音消息");
                        // 如果正在播放该录音
                        if (msgInfo.voiceMsgCmp.isPlaying()) {
                            // 停止播放
                            IMVoiceMsgPlayer.Companion.getInstance().stop();
                        } else {
                            // Resets the player to this single clip and queues it; the downloader
                            // is relied on to fetch it and start playback.
                            IMVoiceMsgPlayer.Companion.getInstance().resetWithItems(msgInfo.voiceMsgCmp);
                            List<IMVoiceMsgCompanion> imVoiceMsgCompanionList = new ArrayList<>();
                            imVoiceMsgCompanionList.add(msgInfo.voiceMsgCmp);
                            IMVoiceMsgDownloader.INSTANCE.addToListeningQueue(imVoiceMsgCompanionList, false);
                        }
                    }
                }
            }

            // Shared throttle: the event is posted only if this is not a fast double click.
            if (msg != null) {
                if (!AppUtils.isFastDoubleClick()) {
                    ClickEventBus.getInstance().post(msg);
                }
            }
        } catch (Exception e) {
            DebugLog.e("mmmm", "点击失败:" + e);
        }

    }

    /**
     * Ignored for own messages unless the content is type -3. MeMessageHolder opens the current
     * user's profile by the UserInfoConfig id; otherwise otherUserInfo.uid is used.
     */
    private void onAvatarClick(IMUserInfo otherUserInfo, View v) {
        if (!ImMessageUtils.isFromOtherUser(message) && !(content instanceof CustomerMessage && ((CustomerMessage) content).type == -3)) {
            return;
        }
        if (this instanceof MeMessageHolder) {
            ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", UserInfoConfig.getInstance().id).navigation();
        } else {
            ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", otherUserInfo.uid).navigation();
        }
    }

    /**
     * Derives content again from the message field at tap time. Type -2 uses msgInfo.content as
     * the URL; other custom types use resolveImageUrl. A null URL or a gif stops the tap. For
     * other content types the URL stays "", and an "image" event is still posted.
     */
    private void onImageClick(View v) {
        MessageContent content = ImMessageUtils.toMessageContent(message);

        String url = "";

        if (content instanceof CustomerMessage) {
            if (((CustomerMessage) content).type == -2) {
                url = ((CustomerMessage) content).getExtra().msgInfo.content;
            } else {
                url = resolveImageUrl(((CustomerMessage) content).getExtra());
            }
            if (url == null) {
                return;
            }
            if (!TextUtils.isEmpty(url) && url.contains(".gif")) {
                return;
            }
        } else if (content instanceof CustomAutoGreetMessage) {
            url = resolveImageUrl(((CustomAutoGreetMessage) content).getExtra());
            if (url == null) {
                return;
            }
        }

        ClickMessage msg = new ClickMessage("image");
        msg.imgMessageUrl = url;
        ClickEventBus.getInstance().post(msg);
    }

    /**
     * The view argument is not used; every long-press target gives the same menu.
     */
    private boolean onBubbleLongClick(OnMessageLongClickListener longClickListener, View view) {
        return handleLongClick(longClickListener);
    }

    /**
     * Null-safe, because the mf bean label does not exist in every layout.
     */
    private void setMfBeanVisible(boolean isVisible) {
        if (mfBeanText != null) {
            if (isVisible) {
                mfBeanText.setVisibility(View.VISIBLE);
            } else {
                mfBeanText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * MeMessageHolder shows the current user's picture. Any exception, such as a null
     * otherUserInfo, is swallowed and leaves headPic null, which sets the default avatar without
     * changing visibility.
     */
    private void bindAvatar(IMUserInfo otherUserInfo) {
        String headPic = null;
        try {
            if (this instanceof MeMessageHolder) {
                headPic = UserInfoConfig.getInstance().headPic;
            } else {
                headPic = otherUserInfo.headPic;
            }
        } catch (Exception e) {
        }

        // 加载头像
        if (headPic != null) {
            avatarView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().newBuilder()
                    .setErrorResId(R.drawable.default_avatar)
                    .setPlaceholderResId(R.drawable.default_avatar)
                    .setUrl(headPic)
                    .into(context, avatarView);
        } else {
            avatarView.setImageResource(R.drawable.default_avatar);
        }

    }

    /**
     * Image mode is transparent so that the picture has no bubble; subclasses can override this to
     * change the side-specific drawable.
     */
    protected Drawable getBubbleBackground(boolean isImgMode) {
        if (isImgMode) {
            return new ColorDrawable(Color.TRANSPARENT);
        }
        return AppUtils.getResources().getDrawable(R.drawable.bg_bubble_other);
    }

    /**
     * Builds new params on every call: wrap content, 3dp top and left margins, placed right of the
     * avatar, and 3dp vertical padding with no horizontal padding.
     */
    protected void applyTextLayout() {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(AppUtils.dpToPx(3), AppUtils.dpToPx(3), 0, 0);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.layout_avatar);
        bubble.setLayoutParams(params);
        int h = AppUtils.dpToPx(3);
        bubble.setPadding(0, h, 0, h);
    }

    /**
     * Used for member nine-patch backgrounds: 1dp margins, 5dp horizontal and 3dp vertical
     * padding, so the text clears the patch edges.
     */
    protected void applyImageLayout() {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(AppUtils.dpToPx(1), AppUtils.dpToPx(1), 0, 0);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.layout_avatar);
        bubble.setLayoutParams(params);
        int vpadding = AppUtils.dpToPx(3);
        int hpadding = AppUtils.dpToPx(5);
        bubble.setPadding(hpadding, vpadding, hpadding, vpadding);
    }

    /**
     * First sets the VIP icon and the bubble style, then renders by CustomerMessage.type (-1, -2,
     * -3), then by msgInfo.messageType (3, 22, 6, 5). Next come coin-type text or a messageType 11
     * gift, with plain text last. Without msgInfo it shows jumps or text. Any exception is logged
     * and the original content is shown as plain text.
     */
    private void bindContent(String originalContent, CustomExtra extra, boolean isSelfMessage, int vipLevel, int mbId, boolean messageMine) {
        ((View) contentText.getParent()).setVisibility(View.VISIBLE);
        String content = originalContent;

        if (extra != null) {
            try {
                if (extra.msgInfo != null) {
                    CustomerMessage customerMessage = (this.content instanceof CustomerMessage) ? ((CustomerMessage) this.content) : null;
                    if (!AppConfig.getInstance().isCheckMode()) {
                        //vip标记
                        if (vipLevel == 1 || vipLevel == 4) {
                            vipIcon.setVisibility(View.VISIBLE);
                            vipIcon.setImageResource(R.drawable.ic_vip_level1);
                        } else if (vipLevel == 2) {
                            vipIcon.setVisibility(View.VISIBLE);
                            vipIcon.setImageResource(R.drawable.ic_vip_level2);
                        } else if (vipLevel == 3) {
                            vipIcon.setVisibility(View.VISIBLE);
                            vipIcon.setImageResource(R.drawable.ic_vip_level3);
                        } else {
                            vipIcon.setVisibility(View.GONE);
                        }
                    }
                    // Member items are indexed from zero, so mbId 1 reads item 0.
                    LocalBean.MbListDTO mbList6 = MbListHelper.getMbItem(mbId - 1);
                    // Member styling needs a non-zero VIP level, a positive mbId, no imageUri and
                    // an existing member item.
                    if (vipLevel != 0 && mbId > 0 && (extra.msgInfo.imageUri == null || extra.msgInfo.imageUri.isEmpty()) && (mbList6 != null)) {//会员颜色
                        if (customerMessage == null || customerMessage.type != -2) {
                            final Object requestMessage = message;
                            // The nine-patch bitmap arrives asynchronously; the text colour is set
                            // right away, below.
                            ImageLoader2.getInstance().displayUrlWithCallback(context, mbList6.leftImg9, Integer.MIN_VALUE, Integer.MIN_VALUE, new DrawableCallback() {
                                @Override
                                public void onResourceReady(Drawable resource) {
                                    super.onResourceReady(resource);
                                    // Drops the result if the holder was rebound to another
                                    // message while the image loaded.
                                    if (OthersMessageHolder.this.message != requestMessage) {
                                        return;
                                    }
                                    if (resource != null && resource instanceof BitmapDrawable) {
                                        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                        applyImageLayout();
                                        bubble.setBackgroundDrawable(
                                                NinePatchHelper.createDrawable(AppUtils.getResources(), bitmap, null));
                                    }
                                }
                            });

                            // Color.parseColor throws on a malformed colour string; the catch
                            // below then shows plain text.
                            contentText.setTextColor(Color.parseColor(mbList6.color));
                            speakerView.setColor(Color.parseColor(mbList6.color));
                        } else {
                            contentText.setTextColor(AppUtils.getColor(R.color.chat_text));
                            speakerView.setColor(AppUtils.getColor(R.color.chat_text));
                            applyTextLayout();
                            bubble.setBackgroundDrawable(
                                    getBubbleBackground(extra.msgInfo.imageUri != null
                                            && !extra.msgInfo.imageUri.isEmpty()
                                            && (customerMessage == null
                                            || customerMessage.type != -2)));
                        }
                    } else {
                        contentText.setTextColor(AppUtils.getColor(R.color.chat_text));
                        speakerView.setColor(AppUtils.getColor(R.color.chat_text));
                        applyTextLayout();
                        // Example: imageUri "a.jpg" on a non -2 message gives a transparent
                        // bubble; an empty imageUri gives bg_bubble_other.
                        bubble.setBackgroundDrawable(getBubbleBackground(
                                extra.msgInfo.imageUri != null
                                        && !extra.msgInfo.imageUri.isEmpty()
                                        && (customerMessage == null
                                        || customerMessage.type != -2)));
                    }

                    if (customerMessage != null) {
                        // Types -1, -2 and -3 end binding here whatever the messageType is.
                        if (customerMessage.type == -1) {
                            showTextContent(customerMessage.getExtra().msgInfo.content);
                            return;
                        }
                        if (customerMessage.type == -2) {
                            // For type -2, msgInfo.content holds the image URL rather than text.
                            showImage(null, extra.msgInfo.content);
                            return;
                        }
                        if (customerMessage.type == -3) {
                            LinearLayout timeLayout = extraLayout;
                            if (timeLayout != null) {
                                timeLayout.setVisibility(View.VISIBLE);
                            }
                            showTextContent(customerMessage.getContent());
                            return;
                        }
                    }

                    // 录音消息
                    if (extra.msgInfo.messageType == 3 && extra.msgInfo.hasAudio()) {
                        showVoice(extra.msgInfo);
                        return;
                    }
                    // 图片消息
                    else if (extra.msgInfo.messageType == 3 && !extra.msgInfo.hasNoImage()) {
                        bindImage(extra.msgInfo, contentImage);
                        return;
                    }
                    // 跳转消息
                    else if (extra.msgInfo.messageType == 22) {
                        showJumps(content, extra.msgInfo.jumps);
                        return;
                    }
                    else if (extra.msgInfo.messageType == 6) {
                        // 1：录音消息
                        if (extra.msgInfo.hasAudio()) {
                            showVoice(extra.msgInfo);
                        }
                        // 2：文本
                        else if (extra.msgInfo.hasNoImage()) {
                            showText(extra.msgInfo.content);
                        }
                        // 3：图片
                        else {
                            bindImage(extra.msgInfo, contentImage);
                        }
                        return;
                    } else if (extra.msgInfo.messageType == 5) {
                        // 1：录音消息
                        if (extra.msgInfo.hasAudio()) {
                            showVoice(extra.msgInfo);
                        }
                        // 2：文本
                        else if (extra.msgInfo.hasNoImage()) {
                            showText(extra.msgInfo.content);
                        }
                        // 3：图片
                        else {
                            bindImage(extra.msgInfo, contentImage);
                        }
                        // The mf bean label appears only on another user's messages and only when
                        // isKsChannel is false.
                        if (!isSelfMessage && !AppConfig.getInstance().isKsChannel) {
                            setMfBeanVisible(true);
                            if (mfBeanText != null) {
                                // A value at or below 0 hides the label; 1.5 shows "+1.5" followed
                                // by the mf_bean_unit string. A status of -1 picks the invalid
                                // icon.
                                if (Float.valueOf(extra.msgInfo.mfBean) <= 0.00f) {
                                    setMfBeanVisible(false);
                                } else {
                                    mfBeanText.setText("+" + extra.msgInfo.mfBean + context.getResources().getString(R.string.mf_bean_unit));
                                    if (extra.msgInfo.mfCoinStatus == -1) {
                                        mfBeanText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mf_bean_invalid, 0, 0, 0);
                                    } else {
                                        mfBeanText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mf_bean, 0, 0, 0);
                                    }
                                }
                            }
                        }
                        return;
                    } else {
                        // Every other messageType clears the mf bean label before the coin and
                        // gift checks.
                        setMfBeanVisible(false);
                    }

                    // Coin-type messages show a 25dp coin icon before the text; status -1 switches
                    // to the invalid coin.
                    if (MessageTypeChecks.isTypeFourSevenEight(extra)) {
                        iconView.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
                        layoutParams.width = AppUtils.dpToPx(25);
                        layoutParams.height = AppUtils.dpToPx(25);
                        iconView.setLayoutParams(layoutParams);
                        if (extra.msgInfo.mfCoinStatus == -1) {
                            // The tag records which coin drawable is shown, as its resource id in
                            // string form.
                            iconView.setTag(R.drawable.ic_coin_invalid + "");
                            iconView.setImageResource(R.drawable.ic_coin_invalid);
                        } else {
                            iconView.setTag(R.drawable.ic_coin + "");
                            iconView.setImageResource(R.drawable.ic_coin);
                        }
                        showText(extra.msgInfo.content);
                    } else {
                        // Clears the coin tag so that a recycled row does not keep it.
                        iconView.setTag(null);
                        if (extra.msgInfo.messageType == 11 && extra.gift != null) {
                            if (!TextUtils.isEmpty(extra.gift.androidEffect) || !TextUtils.isEmpty(extra.gift.androidVapEffect)) {
                                // Gifts with an effect get the gift bubble only when no member
                                // item exists; otherwise the member background stays.
                                if (mbList6 == null)
                                    bubble.setBackgroundDrawable(AppUtils.getResources().getDrawable(isSelfMessage ? R.drawable.bg_gift_bubble_self : R.drawable.bg_gift_bubble_other));
                            }
                            // Clears the old picture before the async load, so a recycled row does
                            // not show the previous gift.
                            iconView.setImageDrawable(null);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
                            int widthHeight = AppUtils.dpToPx(39);
                            layoutParams.width = widthHeight;
                            layoutParams.height = widthHeight;
                            iconView.setLayoutParams(layoutParams);
                            iconView.setVisibility(View.VISIBLE);
                            ImageLoader2.getInstance().displayImage(iconView.getContext(), iconView, extra.gift.imgPreview);
                            bindGift(extra.gift, vipLevel, mbId, messageMine);
                            return;
                        }
                        // Falls back to msgInfo.content when the top-level content is empty.
                        showText(TextUtils.isEmpty(originalContent) ? extra.msgInfo.content : content);
                    }
                } else if (!TextUtils.isEmpty(originalContent)) {
                    if (extra.jumps != null) {
                        showJumps(content, extra.jumps);
                    } else {
                        showText(originalContent);
                    }
                }
            } catch (Exception e) {
                Log2.error(e, e.getMessage() == null ? "null" : e.getMessage());
                showText(originalContent);
            }
        } else {
            showText(originalContent);
        }
    }

    /**
     * showType 2 puts a fixed title in contentText, the detailed line in giftText, and makes
     * giftText visible. Other types write "prefix + name xN" into contentText, for example prefix
     * P, "Rose", 3 gives P + "Rose x3", with one colour span over P and one over the rest. Colours
     * come from the member item first, then from the sender side and the effect flags.
     */
    private void bindGift(GiftInfo gift, int vipLevel, int mbId, boolean messageMine) {
        LocalBean.MbListDTO mbList5 = MbListHelper.getMbItem(mbId - 1);
        if (gift.showType == 2) {
            contentText.setText(AppUtils.getFormattedString(R.string.gift_show_title));
            text2ShowAndroidEffect(gift, vipLevel, mbId, mbList5, messageMine);
            giftText.setVisibility(View.VISIBLE);
        } else {
            if (vipLevel != 0 && mbId > 0 && (mbList5 != null)) {
                String showStr = AppUtils.getFormattedString(R.string.gift_send_prefix) + gift.name + " " + "x" + gift.num;
                SpannableString showString = new SpannableString(showStr);
                showString.setSpan(new ForegroundColorSpan(Color.parseColor(mbList5.color)), 0, AppUtils.getFormattedString(R.string.gift_send_prefix).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                showString.setSpan(new ForegroundColorSpan(Color.parseColor(mbList5.color)), AppUtils.getFormattedString(R.string.gift_send_prefix).length(), showStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                giftText.setTextColor(Color.parseColor(mbList5.color));
                contentText.setText(showString);
            } else {
                // Gifts with an effect use the effect name colour on either side; without one, own
                // gifts use the self-prefix colour.
                if (messageMine) {
                    if (!TextUtils.isEmpty(gift.androidEffect) || !TextUtils.isEmpty(gift.androidVapEffect)) {
                        String showStr = AppUtils.getFormattedString(R.string.gift_send_prefix) + gift.name + " " + "x" + gift.num;
                        SpannableString showString = new SpannableString(showStr);
                        showString.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.chat_text)), 0, AppUtils.getFormattedString(R.string.gift_send_prefix).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        showString.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.gift_name_effect)), AppUtils.getFormattedString(R.string.gift_send_prefix).length(), showStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contentText.setText(showString);
                    } else {
                        String showStr = AppUtils.getFormattedString(R.string.gift_send_prefix) + gift.name + " " + "x" + gift.num;
                        SpannableString showString = new SpannableString(showStr);
                        showString.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.gift_prefix_self)), 0, AppUtils.getFormattedString(R.string.gift_send_prefix).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        showString.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.gift_name)), AppUtils.getFormattedString(R.string.gift_send_prefix).length(), showStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contentText.setText(showString);
                    }
                } else {
                    if (!TextUtils.isEmpty(gift.androidEffect) || !TextUtils.isEmpty(gift.androidVapEffect)) {
                        String showStr = AppUtils.getFormattedString(R.string.gift_send_prefix) + gift.name + " " + "x" + gift.num;
                        SpannableString showString = new SpannableString(showStr);
                        showString.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.chat_text)), 0, AppUtils.getFormattedString(R.string.gift_send_prefix).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        showString.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.gift_name_effect)), AppUtils.getFormattedString(R.string.gift_send_prefix).length(), showStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contentText.setText(showString);
                    } else {
                        String showStr = AppUtils.getFormattedString(R.string.gift_send_prefix) + gift.name + " " + "x" + gift.num;
                        SpannableString showString = new SpannableString(showStr);
                        showString.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.chat_text)), 0, AppUtils.getFormattedString(R.string.gift_send_prefix).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        showString.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.gift_name)), AppUtils.getFormattedString(R.string.gift_send_prefix).length(), showStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contentText.setText(showString);
                    }
                }
            }
        }
    }

    /**
     * Same two-span "prefix + name xN" layout as bindGift, but with gift_show_prefix and written
     * into giftText. Member colour wins; without an effect, own gifts use gift_prefix_self and
     * gift_name, and others use chat_text and gift_name_other; with an effect, chat_text and
     * gift_name_effect are used.
     */
    private void text2ShowAndroidEffect(GiftInfo gift, int vipLevel, int mbId, LocalBean.MbListDTO mbList3, boolean messageMine) {
        if (vipLevel != 0 && mbId > 0 && (mbList3 != null)) {
            String showStr1 = AppUtils.getFormattedString(R.string.gift_show_prefix) + gift.name + " " + "x" + gift.num;
            SpannableString ss1 = new SpannableString(showStr1);
            String showStr2 = AppUtils.getFormattedString(R.string.gift_show_prefix);
            ss1.setSpan(new ForegroundColorSpan(Color.parseColor(mbList3.color)), 0, showStr2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            String showStr3 = AppUtils.getFormattedString(R.string.gift_show_prefix) + gift.name + " " + "x" + gift.num;
            ss1.setSpan(new ForegroundColorSpan(Color.parseColor(mbList3.color)), AppUtils.getFormattedString(R.string.gift_show_prefix).length(), showStr3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            giftText.setTextColor(Color.parseColor(mbList3.color));
            giftText.setText(ss1);
        } else {
            if (TextUtils.isEmpty(gift.androidEffect) && TextUtils.isEmpty(gift.androidVapEffect)) {
                if (messageMine) {
                    //自己送礼
                    String showStr1 = AppUtils.getFormattedString(R.string.gift_show_prefix) + gift.name + " " + "x" + gift.num;
                    SpannableString ss1 = new SpannableString(showStr1);
                    String showStr2 = AppUtils.getFormattedString(R.string.gift_show_prefix);
                    ss1.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.gift_prefix_self)), 0, showStr2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    String showStr3 = AppUtils.getFormattedString(R.string.gift_show_prefix) + gift.name + " " + "x" + gift.num;
                    ss1.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.gift_name)), AppUtils.getFormattedString(R.string.gift_show_prefix).length(), showStr3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    giftText.setText(ss1);
                } else {
                    String showStr1 = AppUtils.getFormattedString(R.string.gift_show_prefix) + gift.name + " " + "x" + gift.num;
                    SpannableString ss1 = new SpannableString(showStr1);
                    String showStr2 = AppUtils.getFormattedString(R.string.gift_show_prefix);
                    ss1.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.chat_text)), 0, showStr2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    String showStr3 = AppUtils.getFormattedString(R.string.gift_show_prefix) + gift.name + " " + "x" + gift.num;
                    ss1.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.gift_name_other)), AppUtils.getFormattedString(R.string.gift_show_prefix).length(), showStr3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    giftText.setText(ss1);
                }
            } else {
                String showStr1 = AppUtils.getFormattedString(R.string.gift_show_prefix) + gift.name + " " + "x" + gift.num;
                SpannableString ss1 = new SpannableString(showStr1);
                String showStr2 = AppUtils.getFormattedString(R.string.gift_show_prefix);
                ss1.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.chat_text)), 0, showStr2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                String showStr3 = AppUtils.getFormattedString(R.string.gift_show_prefix) + gift.name + " " + "x" + gift.num;
                ss1.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.gift_name_effect)), AppUtils.getFormattedString(R.string.gift_show_prefix).length(), showStr3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                giftText.setText(ss1);
            }
        }
    }

    /**
     * A null msgInfo hides both the image and the text container, leaving an empty bubble.
     */
    private void bindImage(GiftMsgInfo msgInfo, ImageView imageView) {
        if (msgInfo != null) {
            showImage(msgInfo.imageData, msgInfo.imageUri);
        } else {
            contentImage.setVisibility(View.GONE);
            ((View) contentText.getParent()).setVisibility(View.GONE);
        }
    }


    /**
     * Entry point for each bind, and it must run before any handler fires. VIP level and mbId come
     * from the msgInfo of a custom or call message, or else from levelInfo in the form
     * "level,mbId"; "2,5" gives vipLevel 2 and mbId 5. The avatar and time come next, then all
     * optional views are reset. Finally it renders by content type; other types get no rendering
     * branch.
     */
    public void bind2(Boolean isMessageMine, Object message, IMUserInfo otherUserInfo, boolean messageLinkAble) {
        this.message = message;
        this.content = ImMessageUtils.toMessageContent(message);
        // Controls whether links in the text respond to taps.
        contentText.setLinksClickable(messageLinkAble);
        if (extraLayout != null) {
            extraLayout.setVisibility(View.GONE);
        }

        int vipLevel = 0;
        int mbId = 0;
        if (content instanceof CustomerMessage) {
            if (((CustomerMessage) content).getExtra() != null && ((CustomerMessage) content).getExtra().msgInfo != null) {
                vipLevel = ((CustomerMessage) content).getExtra().msgInfo.vipLevel;
                mbId = ((CustomerMessage) content).getExtra().msgInfo.mbId;
            }
        } else if (content instanceof CustomCallMessage) {
            CustomExtra extra = ((CustomCallMessage) content).extra;
            if (extra != null && extra.msgInfo != null) {
                vipLevel = extra.msgInfo.vipLevel;
                mbId = extra.msgInfo.mbId;
            }
        } else if (content != null && content.getUserInfo() != null && content.getUserInfo().getLevelInfo() != null && !content.getUserInfo().getLevelInfo().isEmpty()) {
            vipLevel = Integer.parseInt(content.getUserInfo().getLevelInfo().split(",")[0]);
            mbId = Integer.parseInt(content.getUserInfo().getLevelInfo().split(",")[1]);
        }


        bindAvatar(otherUserInfo);

        updateTime(message);
        // Rows are recycled, so every optional view is hidden here and each rendering branch turns
        // on only what it needs.
        giftText.setVisibility(View.GONE);
        contentImage.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        sendingBar.setVisibility(View.GONE);
        speakerView.setVisibility(View.GONE);

        if (unreadView != null) {
            unreadView.setVisibility(View.GONE);
        }

        setMfBeanVisible(false);
        // These listeners capture this bind's message, replacing the previous bind's listeners.
        contentText.setOnClickListener(v -> {
            onContentClick(message, v);
        });
        bubble.setOnClickListener(v -> {
            onBubbleClick(message, v);
        });

        // Plain text messages always get the default colour, text layout and normal bubble, with
        // no VIP icon.
        if (content instanceof TextMessage) {
            String textContent = ((TextMessage) content).getContent();
            vipIcon.setVisibility(View.GONE);
            contentText.setTextColor(AppUtils.getColor(R.color.chat_text));
            speakerView.setColor(AppUtils.getColor(R.color.chat_text));
            applyTextLayout();
            bubble.setBackgroundDrawable(getBubbleBackground(false));
            showTextContent(textContent);
        } else if (content instanceof CustomerMessage) {
            CustomerMessage customerMessage = (CustomerMessage) content;
            bindContent(customerMessage.getContent(), customerMessage.getExtra(), ImMessageUtils.isSelfMessage(message), vipLevel, mbId, isMessageMine);
        } else if (content instanceof CustomAutoGreetMessage) {
            CustomAutoGreetMessage customMessage = (CustomAutoGreetMessage) content;
            // Auto-greet and call messages pass true as the self flag, so the mf bean label never
            // appears for them.
            bindContent(customMessage.getContent(), customMessage.getExtra(), true, vipLevel, mbId, isMessageMine);
        } else if (content instanceof CustomCallMessage) {
            CustomCallMessage customMessage = (CustomCallMessage) content;
            bindContent(customMessage.content, customMessage.extra, true, vipLevel, mbId, isMessageMine);
        }

        avatarView.setOnClickListener(v -> {
            onAvatarClick(otherUserInfo, v);
        });
    }

    /**
     * Receives the bubble as the anchor view, the labels in order (copy first when present, then
     * report), hasCopy, the raw message and the trimmed text for copying.
     */
    public interface OnMessageLongClickListener {
        void onMessageLongClick(View view, List<String> items, boolean hasCopy, Object message, String text);
    }
}
