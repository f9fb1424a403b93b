/*
 * Message type tagged "MF:ChatCommonNotice" that holds a RoomNotifyExtra payload and a text
 * content. encode() converts [/uHEX] tokens in content to characters and writes the object as
 * UTF-8 JSON. The byte[] constructor parses that JSON back and copies both fields, and the Parcel
 * pair moves the same two fields.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.MessageType;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.zenlemex.core.util.GsonUtils;

@MessageType(value = "MF:ChatCommonNotice", flag = 16)
public class RoomHideMessage extends MessageContent {

    public RoomNotifyExtra extra;
    public String content;

    public RoomHideMessage() {

    }

    public RoomHideMessage(byte[] data) {
        try {
            String jsonStr = new String(data, "UTF-8");
            // Gson fills a temporary instance, and its two fields are copied into this one. If
            // UTF-8 is reported unsupported, both stay null.
            RoomHideMessage msg = GsonUtils.getInstance().fromJson(jsonStr, RoomHideMessage.class);
            content = msg.content;
            extra = msg.extra;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public byte[] encode() {
        // content is replaced in place before serialization, as in RoomCustomerMessage.encode.
        // null is returned only if UTF-8 is reported unsupported.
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
     * Same conversion as RoomCustomerMessage.getEmotion, kept here because this class extends
     * MessageContent directly and does not inherit it. Each "[/uHEX]" token becomes the character
     * of that code point; for example, "[/u41]" becomes "A".
     */
    protected String getEmotion(String content) {

        Pattern mEmotionPattern = Pattern.compile("\\[/u([0-9A-Fa-f]+)]");

        Matcher matcher = mEmotionPattern.matcher(content);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, String.valueOf(Character.toChars(Integer.parseInt(
                    matcher.group(1), 16))));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    @Override
    public String toString() {
        return "RoomNotifyMessage{" +
                "extra=" + extra +
                ", content='" + content + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads extra, then content, in this order, using RoomNotifyExtra's
        // class loader for the nested parcelable.
        dest.writeParcelable(this.extra, flags);
        dest.writeString(this.content);
    }

    protected RoomHideMessage(Parcel in) {
        this.extra = in.readParcelable(RoomNotifyExtra.class.getClassLoader());
        this.content = in.readString();
    }

    public static final Parcelable.Creator<RoomHideMessage> CREATOR = new Parcelable.Creator<RoomHideMessage>() {
        @Override
        public RoomHideMessage createFromParcel(Parcel source) {
            return new RoomHideMessage(source);
        }

        @Override
        public RoomHideMessage[] newArray(int size) {
            return new RoomHideMessage[size];
        }
    };
}
