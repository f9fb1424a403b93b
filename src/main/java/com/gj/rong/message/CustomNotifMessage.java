/*
 * Defines a general notice message, with flag 1, that carries a text content and an optional
 * CustomNotiExtra. The static obtain factories each pair a content string with an extra built by a
 * matching CustomNotiExtra factory, for recharge tasks, two kinds of bilk tips, call-history
 * results, jump keys, verification and a plain notice. Instances are sent as UTF-8 JSON by
 * encode(), which converts "[/u<hex>]" tokens in content in place first, and are rebuilt by the
 * byte[] constructor. They can also pass through a Parcel via writeToParcel() and CREATOR.
 */
package com.gj.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.gj.rong.model.CustomNotiExtra;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.MessageType;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.zenlemex.core.util.GsonUtils;

@MessageType(value = "GJ:Sess:TxtCustom",
        flag = 1)
public class CustomNotifMessage extends MessageContent {
    @Nullable
    private CustomNotiExtra extra;
    private String content;

    public CustomNotifMessage(){}

    /**
     * appendReplacement adds the text that precedes each match plus the decoded character, and
     * appendTail adds whatever follows the last match; for example "[/u41][/u42]!" becomes "AB!".
     */
    private String getEmotion(String ima) {
        Pattern p = Pattern.compile("\\[/u([0-9A-Fa-f]+)]");
        Matcher m = p.matcher(ima);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, String.valueOf(Character.toChars(Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);

        return sb.toString();
    }

    /**
     * The content is left empty; the title goes only into the extra built by createRechargeTask.
     */
    public static CustomNotifMessage obtainRechargeTask(String title) {
        CustomNotifMessage msg = new CustomNotifMessage();
        msg.setContent("");
        msg.setExtra(CustomNotiExtra.createRechargeTask(title));
        return msg;
    }

    /**
     * The caller's text becomes the content, and the extra comes from createBilkTips.
     */
    public static CustomNotifMessage obtainBilkTips(String content) {
        CustomNotifMessage msg = new CustomNotifMessage();
        msg.setContent(content);
        msg.setExtra(CustomNotiExtra.createBilkTips());
        return msg;
    }

    /**
     * This differs from obtainBilkTips only in using createBilkTips2 for the extra.
     */
    public static CustomNotifMessage obtainBilkTips2(String content) {
        CustomNotifMessage msg = new CustomNotifMessage();
        msg.setContent(content);
        msg.setExtra(CustomNotiExtra.createBilkTips2());
        return msg;
    }

    /**
     * The caller's text becomes the content, paired with the extra from createNone.
     */
    public static CustomNotifMessage obtainNone(String content) {
        CustomNotifMessage msg = new CustomNotifMessage();
        msg.setContent(content);
        msg.setExtra(CustomNotiExtra.createNone());
        return msg;
    }

    /**
     * result is passed unchanged to createCall, and content carries the text to show.
     */
    public static CustomNotifMessage obtainHistoryCallTips(String content, int result) {
        CustomNotifMessage msg = new CustomNotifMessage();
        msg.setContent(content);
        msg.setExtra(CustomNotiExtra.createCall(result));
        return msg;
    }

    /**
     * jumpKey is passed through to createWithJumpKey, and content holds the visible text.
     */
    public static CustomNotifMessage obtainMsg(String content, String jumpKey) {
        CustomNotifMessage msg = new CustomNotifMessage();
        msg.setContent(content);
        msg.setExtra(CustomNotiExtra.createWithJumpKey(jumpKey));
        return msg;
    }

    /**
     * Like obtainRechargeTask, this leaves content empty and puts its meaning in the extra alone.
     */
    public static CustomNotifMessage obtainVerify() {
        CustomNotifMessage msg = new CustomNotifMessage();
        msg.setContent("");
        msg.setExtra(CustomNotiExtra.createVerify());
        return msg;
    }

    @Override
    public byte[] encode() {
        // An empty content, as set by obtainRechargeTask and obtainVerify, passes through the
        // conversion as an empty string.
        content = getEmotion(content);
        String json = GsonUtils.getInstance().toJson(this);
        try {
            return json.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gson parses the JSON into a temporary instance, and its content and extra are copied here.
     * Keys missing from the JSON leave the matching field null.
     */
    public CustomNotifMessage(byte[] data) {
        String json;
        try {
            json = new String(data, "UTF-8");
            CustomNotifMessage msg = GsonUtils.getInstance().fromJson(json, CustomNotifMessage.class);
            content = msg.content;
            extra = msg.extra;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getContent() {
        return content;
    }

    @Nullable
    public CustomNotiExtra getExtra() {
        return extra;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(CustomNotiExtra extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "CustomNotifMessage{" +
                "content='" + content + '\'' +
                ", extra=" + extra +
                '}';
    }

    /**
     * This constructor stores the text as given; tokens are converted only when encode() runs.
     */
    public CustomNotifMessage(String content, CustomNotiExtra extra) {
        this.content = content;
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // content is written before extra, and the Parcel constructor must read them back in that
        // order.
        dest.writeString(this.content);
        dest.writeParcelable(this.extra, flags);
    }

    protected CustomNotifMessage(Parcel in) {
        this.content = in.readString();
        // CustomNotiExtra's class loader lets readParcelable find that class and its CREATOR.
        this.extra = in.readParcelable(CustomNotiExtra.class.getClassLoader());
    }

    public static final Parcelable.Creator<CustomNotifMessage> CREATOR = new Parcelable.Creator<CustomNotifMessage>() {
        @Override
        public CustomNotifMessage createFromParcel(Parcel source) {
            return new CustomNotifMessage(source);
        }

        @Override
        public CustomNotifMessage[] newArray(int size) {
            return new CustomNotifMessage[size];
        }
    };
}
