/*
 * Builds, serializes and restores a custom chat message. It carries a content string (text or a
 * URI), an optional CustomExtra payload, an optional sender MsgUserInfo and an int type. The
 * static obtain factories fill these fields for each kind of message, usually through
 * CustomExtra's creators plus a GiftMsgInfo. encode rewrites [/uXXXX] codes in content, then turns
 * the instance into UTF-8 JSON with Gson, and the byte[] constructor reverses that. writeToParcel
 * and the Parcel constructor move the same four fields in one fixed order for Android IPC.
 */
package com.gj.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.GiftInfo;
import com.gj.rong.model.GiftMsgInfo;
import com.gj.rong.model.MsgUserInfo;
import com.gj.rong.model.ReplyMsgInfo;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.MessageType;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.logging.core.Log2;
import tv.zenlemex.core.util.GsonUtils;

@MessageType(value = "GJ:TxtCustom", flag = 3)
public class CustomerMessage extends MessageContent {

    /**
     * Negative type tags set by the live, text/image and GIF factories. Messages from the other
     * factories keep the int default 0 unless type is set later.
     */
    public static final int CUSTOM_TYPE_TEXT = -1;
    public static final int CUSTOM_TYPE_IMAGE = -2;
    public static final int CUSTOM_TYPE_LIVE = -3;

    // 把 [/uXXXX] 形式的十六进制码点替换成对应字符
    private String getEmotion(String content) {
        // Group 1 captures the hex digits between "[/u" and the closing bracket. For example,
        // "hi[/u41]" parses 41 as hex 65 and becomes "hiA".
        Pattern pattern = Pattern.compile("\\[/u([0-9A-Fa-f]+)]");

        Matcher matcher = pattern.matcher(content);

        StringBuffer buffer = new StringBuffer();
        // appendReplacement copies the text before each match followed by the decoded character,
        // and appendTail then adds whatever follows the last match. A code point above 0x10FFFF
        // makes toChars throw, and a hex run too long for an int makes parseInt throw; neither is
        // caught here.
        while (matcher.find()) {
            matcher.appendReplacement(buffer,
                    String.valueOf(Character.toChars(Integer.parseInt(matcher.group(1), 16))));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    /**
     * Content-only message: extra and user stay null and type stays 0.
     */
    public static CustomerMessage obtain(String content) {
        CustomerMessage customerMessage = new CustomerMessage(content);

        return customerMessage;
    }

    /**
     * Gift message with empty content. A non-null reply list selects createWithGiftAndReplies and
     * null selects createWithGift; type is left at 0.
     */
    public static CustomerMessage obtainWithExtra(GiftInfo giftInfo,
                                                  GiftMsgInfo giftMsgInfo,
                                                  @Nullable List<ReplyMsgInfo> data) {

        CustomerMessage customerMessage = new CustomerMessage();
        customerMessage.content = "";
        if (data != null) {
            customerMessage.extra = CustomExtra.createWithGiftAndReplies(giftInfo, giftMsgInfo, data);
        } else {
            customerMessage.extra = CustomExtra.createWithGift(giftInfo, giftMsgInfo);
        }
        return customerMessage;
    }
    /**
     * Tags the message CUSTOM_TYPE_LIVE and builds the CustomExtra directly rather than through a
     * factory. It stores the VIP level, rongmbId as mbId, the report id and uid.
     */
    public static CustomerMessage obtainLiveMessage(String content, int vipLevel,
                                                    int rongmbId, String reportId, String uid) {

        CustomerMessage customerMessage = new CustomerMessage(content);
        customerMessage.type = CUSTOM_TYPE_LIVE;
        CustomExtra customExtra = new CustomExtra();
        GiftMsgInfo msgInfo = new GiftMsgInfo(false);
        msgInfo.vipLevel = vipLevel;
        msgInfo.mbId = rongmbId;
        customExtra.msgInfo = msgInfo;
        customExtra.mReportId = reportId;
        customExtra.uid = uid;
        customerMessage.extra = customExtra;
        return customerMessage;
    }

    /**
     * isText chooses between CUSTOM_TYPE_TEXT and CUSTOM_TYPE_IMAGE. msgInfoContent goes into
     * GiftMsgInfo.createUserMsg, content becomes the message's own content string, and no gift or
     * replies are attached.
     */
    public static CustomerMessage obtainTextOrImgMessage(boolean isText, String msgInfoContent, String content) {
        CustomerMessage customerMessage = new CustomerMessage(content);
        customerMessage.type = isText ? CUSTOM_TYPE_TEXT : CUSTOM_TYPE_IMAGE;
        customerMessage.extra = CustomExtra.createWithGiftAndReplies(null, GiftMsgInfo.createUserMsg(msgInfoContent), null);
        return customerMessage;
    }

    /**
     * 图片类型消息
     */
    public static CustomerMessage obtainGifMessage(String imageUri, String defaultContent) {
        // Same shape as the image branch of obtainTextOrImgMessage: the URI goes into the
        // GiftMsgInfo and defaultContent becomes the content string.
        CustomerMessage customerMessage = new CustomerMessage(defaultContent);
        customerMessage.type = CUSTOM_TYPE_IMAGE;
        customerMessage.extra = CustomExtra.createWithGiftAndReplies(null, GiftMsgInfo.createUserMsg(imageUri), null);

        return customerMessage;
    }

    /**
     * 视频类型消息
     */
    public static CustomerMessage obtainVideo(String videoUri, int intimacy,
                                              boolean doesIntimacy,
                                              int intimacyLevel, int nextIntimacy,
                                              int vipLevel, int rongmbId) {
        // content holds the video URI itself. The intimacy values go on the CustomExtra, and the
        // VIP level and mbId go on the GiftMsgInfo created for it.
        CustomerMessage customerMessage = new CustomerMessage();
        customerMessage.content = videoUri;
        GiftMsgInfo giftMsgInfo = GiftMsgInfo.createVideo(videoUri);
        customerMessage.extra = CustomExtra.createWithGiftAndReplies(null, giftMsgInfo, null);
        customerMessage.extra.intimacy = intimacy;
        customerMessage.extra.updateIntimacy = doesIntimacy;
        customerMessage.extra.intimacyLevel = intimacyLevel;
        customerMessage.extra.nextIntimacy = nextIntimacy;
        giftMsgInfo.vipLevel = vipLevel;
        giftMsgInfo.mbId = rongmbId;
        return customerMessage;
    }

    /**
     * 视频呼叫消息
     */
    public static CustomerMessage obtainVideoMsg(String videoUri, boolean videoRetCall, int vipLevel, int rongmbId) {
        // Like obtainVideo but without intimacy fields; videoRetCall becomes extra.videoMatch,
        // which isVideoCallMsg reads.
        CustomerMessage customerMessage = new CustomerMessage();
        customerMessage.content = videoUri;
        GiftMsgInfo giftMsgInfo = GiftMsgInfo.createVideo(videoUri);
        customerMessage.extra = CustomExtra.createWithGiftAndReplies(null, giftMsgInfo, null);
        customerMessage.extra.videoMatch = videoRetCall;
        giftMsgInfo.vipLevel = vipLevel;
        giftMsgInfo.mbId = rongmbId;
        return customerMessage;
    }

    /**
     * 语音类型消息
     */
    public static CustomerMessage obtainVoice(String content, Long audioDuration, String audioUri, int vipLevel, int rongmbId) {
        // content holds audioUri, while the text argument and the duration go into createAudioMsg
        // together with the same URI.
        CustomerMessage customerMessage = new CustomerMessage();
        customerMessage.content = audioUri;

        GiftMsgInfo giftMsgInfo = GiftMsgInfo.createAudioMsg(content, audioDuration, audioUri);

        giftMsgInfo.vipLevel = vipLevel;
        giftMsgInfo.mbId = rongmbId;
        customerMessage.extra = CustomExtra.createWithGiftAndReplies(null, giftMsgInfo, null);
        return customerMessage;
    }

    /**
     * audio msg
     */
    public static CustomerMessage obtainAudio(String audioUri, int intimacy,
                                              boolean doesIntimacy,
                                              int intimacyLevel, int nextIntimacy,
                                              int vipLevel, int rongmbId) {
        // Audio counterpart of obtainVideo, with the same intimacy and VIP fields but a
        // GiftMsgInfo from createAudio.
        CustomerMessage customerMessage = new CustomerMessage();
        customerMessage.content = audioUri;
        GiftMsgInfo giftMsgInfo = GiftMsgInfo.createAudio(audioUri);
        customerMessage.extra = CustomExtra.createWithGiftAndReplies(null, giftMsgInfo, null);
        customerMessage.extra.intimacy = intimacy;
        customerMessage.extra.updateIntimacy = doesIntimacy;
        customerMessage.extra.intimacyLevel = intimacyLevel;
        customerMessage.extra.nextIntimacy = nextIntimacy;
        giftMsgInfo.vipLevel = vipLevel;
        giftMsgInfo.mbId = rongmbId;
        return customerMessage;
    }

    /**
     * Stays null after obtain(String) and the String or no-arg constructors, so readers such as
     * isVideoCallMsg test it before use.
     */
    @Nullable
    private CustomExtra extra;
    private String content;

    /**
     * One of the CUSTOM_TYPE_* values or 0. It travels both in Gson JSON and in the parcel.
     */
    public int type;

    @Nullable
    private MsgUserInfo user;//消息发送者的用户信息

    public CustomerMessage() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: extra, content, user, type. Changing one
     * side without the other misaligns every field.
     */
    protected CustomerMessage(Parcel in) {
        extra = in.readParcelable(CustomExtra.class.getClassLoader());
        content = in.readString();
        user = in.readParcelable(MsgUserInfo.class.getClassLoader());
        type = in.readInt();
    }

    public CustomerMessage(String str) {
        content = str;
    }

    /**
     * Decodes the UTF-8 JSON produced by encode into a temporary instance via Gson, then copies
     * its four fields. If decoding or parsing throws, the error is logged and the fields keep
     * their defaults (null, type 0).
     */
    public CustomerMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
            CustomerMessage customerMessage = GsonUtils.getInstance().fromJson(jsonStr, CustomerMessage.class);
            content = customerMessage.content;
            extra = customerMessage.extra;
            user = customerMessage.user;
            type = customerMessage.type;
        } catch (Exception e) {
            String msg = "解析失败";
            if (e.getMessage() != null) {
                msg = e.getMessage();
            }
            Log2.e(msg, e);
        }
    }

    @Override
    public byte[] encode() {
        // Rewrites content in place, so getContent returns the decoded form after encode. content
        // must be non-null here, or creating the matcher throws.
        content = getEmotion(content);

        // Gson serializes this object's fields, so type, extra and user travel with the content.
        // UTF-8 matches the byte[] constructor, and null is returned only if that charset is
        // unavailable.
        String json = GsonUtils.getInstance().toJson(this);
        try {
            return json.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getContent() {
        return content;
    }

    @Nullable
    public CustomExtra getExtra() {
        return extra;
    }

    @Nullable
    public MsgUserInfo getUser() {
        return user;
    }

    /**
     * True only when extra exists and has videoMatch set, as obtainVideoMsg does when videoRetCall
     * is true.
     */
    public boolean isVideoCallMsg() {
        return extra != null && extra.videoMatch;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(CustomExtra extra) {
        this.extra = extra;
    }

    public void setUser(MsgUserInfo user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "CustomerMessage{" +
                "extra=" + extra +
                ", content='" + content + '\'' +
                ", user=" + user +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(extra, flags);
        dest.writeString(content);
        dest.writeParcelable(user, flags);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Delegates to the Parcel constructor, so the fixed field order applies to every unparcelled
     * instance.
     */
    public static final Parcelable.Creator<CustomerMessage> CREATOR = new Parcelable.Creator<CustomerMessage>() {
        @Override
        public CustomerMessage createFromParcel(Parcel in) {
            return new CustomerMessage(in);
        }

        @Override
        public CustomerMessage[] newArray(int size) {
            return new CustomerMessage[size];
        }
    };
}
