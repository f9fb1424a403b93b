/*
 * Wraps a room notification as message content registered under the "MF:ChatNotice" type, with a
 * top-level content string and a RoomNotifyExtra payload. The byte-array constructor decodes
 * incoming bytes as UTF-8 JSON, and encode builds outgoing bytes. The Parcelable members carry
 * both fields between components.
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

@MessageType(flag = 1, value = "MF:ChatNotice")
public class RoomNotifyMessage extends MessageContent {

    public RoomNotifyExtra extra;
    public String content;


    /**
     * Gson parses the JSON into a separate instance, and its two fields are copied onto this one.
     * A Gson parse error is not caught here and reaches the caller.
     */
    public RoomNotifyMessage(byte[] data) {

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
            RoomNotifyMessage message = GsonUtils.getInstance().fromJson(jsonStr, RoomNotifyMessage.class);
            this.content = message.content;
            this.extra = message.extra;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a local notice from plain text: the text goes into extra.content with messageType 0.
     * The top-level content stays null, so encode skips the emotion pass for this message.
     */
    public static RoomNotifyMessage obtain(String msg) {
        RoomNotifyExtra extra = new RoomNotifyExtra();
        extra.content = msg;
        extra.messageType = 0;
        RoomNotifyMessage message = new RoomNotifyMessage();
        message.extra = extra;
        return message;
    }

    /**
     * Rewrites content in place before serializing, so the object keeps the converted text
     * afterwards and a second call finds no tags left. Returns null only when the UTF-8 conversion
     * throws.
     */
    @Override
    public byte[] encode() {
        if (content != null) {
            content = getEmotion(content);
        }
        String jsonStr = GsonUtils.getInstance().toJson(this);
        try {
            return jsonStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Replaces "[/uXXXX]" tags with the character of that hex code point
    protected String getEmotion(String content) {

        Pattern p = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]");
        Matcher m = p.matcher(content);
        StringBuffer sb = new StringBuffer();
        // Example: "hi[/u1F600]" captures "1F600", which parses to 128512 and becomes a two-char
        // surrogate pair. A hex run too large for int, or past the last code point, makes parseInt
        // or toChars throw, and nothing here catches it.
        while (m.find()) {
            m.appendReplacement(sb, String.valueOf(Character.toChars(Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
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
        dest.writeParcelable(this.extra, flags);
        dest.writeString(this.content);
    }

    public RoomNotifyMessage() {
    }

    protected RoomNotifyMessage(Parcel in) {
        this.extra = in.readParcelable(RoomNotifyExtra.class.getClassLoader());
        this.content = in.readString();
    }

    public static final Parcelable.Creator<RoomNotifyMessage> CREATOR = new Parcelable.Creator<RoomNotifyMessage>() {
        @Override
        public RoomNotifyMessage createFromParcel(Parcel source) {
            return new RoomNotifyMessage(source);
        }

        @Override
        public RoomNotifyMessage[] newArray(int size) {
            return new RoomNotifyMessage[size];
        }
    };
}
