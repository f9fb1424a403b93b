/*
 * Defines a chat message, with flag 3, for a moment comment notification: a text content plus an
 * optional CustomDynamicNotifyExtra. It is sent as UTF-8 JSON by encode() and rebuilt by the
 * byte[] constructor, or passed through a Parcel via writeToParcel() and CREATOR. encode() first
 * converts "[/u<hex>]" tokens in content, and that change stays on the object.
 */
package com.gj.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.MessageType;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.zenlemex.core.util.GsonUtils;

@MessageType(value = "GJ:Sess:TxtCustom:Moment",
        flag = 3)
public class CustomDynamicNotifyMessage extends MessageContent {
    @SerializedName("extra")
    @Nullable
    private CustomDynamicNotifyExtra extra;
    private String content;

    public CustomDynamicNotifyMessage(){}

    /**
     * The pattern needs at least one hex digit, in either case, so "[/u]" stays literal text. A
     * value above 10FFFF makes Character.toChars throw IllegalArgumentException, and more than
     * eight hex digits overflow parseInt with NumberFormatException; both propagate out of
     * encode().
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

    @Override
    public byte[] encode() {
        // content is replaced by its converted form before serialization, so the JSON carries real
        // characters instead of tokens.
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
     * Decodes through a temporary instance parsed by Gson, then copies both fields into this one.
     */
    public CustomDynamicNotifyMessage(byte[] data) {
        String json;
        try {
            json = new String(data, "UTF-8");
            CustomDynamicNotifyMessage msg = GsonUtils.getInstance().fromJson(json, CustomDynamicNotifyMessage.class);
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
    public CustomDynamicNotifyExtra getExtra() {
        return extra;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(CustomDynamicNotifyExtra extra) {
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
     * This constructor stores both values as given, without converting tokens.
     */
    public CustomDynamicNotifyMessage(String content, CustomDynamicNotifyExtra extra) {
        this.content = content;
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is content, then extra. The Parcel constructor below reads in the same order.
        dest.writeString(this.content);
        dest.writeParcelable(this.extra, flags);
    }

    protected CustomDynamicNotifyMessage(Parcel in) {
        this.content = in.readString();
        this.extra = in.readParcelable(CustomDynamicNotifyExtra.class.getClassLoader());
    }

    /**
     * The Parcel framework requires this public static CREATOR to rebuild instances and arrays of
     * this type.
     */
    public static final Parcelable.Creator<CustomDynamicNotifyMessage> CREATOR = new Parcelable.Creator<CustomDynamicNotifyMessage>() {
        @Override
        public CustomDynamicNotifyMessage createFromParcel(Parcel source) {
            return new CustomDynamicNotifyMessage(source);
        }

        @Override
        public CustomDynamicNotifyMessage[] newArray(int size) {
            return new CustomDynamicNotifyMessage[size];
        }
    };
}
