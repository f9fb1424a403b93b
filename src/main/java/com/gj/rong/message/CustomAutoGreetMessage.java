/*
 * Defines a chat message that carries a text content and an optional CustomExtra, registered under
 * the type string and flag given in @MessageType. It travels two ways: as UTF-8 JSON through
 * encode() and the byte[] constructor, and as an Android Parcel through writeToParcel() and
 * CREATOR. encode() rewrites content before it serializes, so calling it changes the instance
 * itself.
 */
package com.gj.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.gj.rong.model.CustomExtra;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.MessageType;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.zenlemex.core.util.GsonUtils;

/**
 * 自动打招呼引导消息
 */
@MessageType(value = "GJ:Sess:AutoGreet:TxtCustom",
        flag = 1)
public class CustomAutoGreetMessage extends MessageContent {
    @Nullable
    private CustomExtra extra;
    private String content;

    public CustomAutoGreetMessage(){}

    /**
     * Replaces every "[/u<hex>]" token with the character at that code point, copying the text
     * around it unchanged; for example "a[/u41]b" becomes "aAb". Text without tokens comes back as
     * it was, and ima must not be null because Pattern.matcher rejects null.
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
        // The converted text is stored back into content, so a second encode() finds no tokens
        // left.
        content = getEmotion(content);
        // Gson serializes this object's fields, and the byte[] constructor parses the same JSON
        // shape back.
        String json = GsonUtils.getInstance().toJson(this);
        try {
            return json.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // UTF-8 is a charset every Java platform must support, so in practice the catch does not
        // run and this line is not reached.
        return null;
    }

    /**
     * Decodes by parsing the whole JSON into a temporary instance and copying its two fields. Keys
     * missing from the JSON leave the matching field null.
     */
    public CustomAutoGreetMessage(byte[] data) {
        String json;
        try {
            json = new String(data, "UTF-8");
            CustomAutoGreetMessage msg = GsonUtils.getInstance().fromJson(json, CustomAutoGreetMessage.class);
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
    public CustomExtra getExtra() {
        return extra;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(CustomExtra extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "CustomAutoGreetMessage{" +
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
        // The order here is extra, then content. The Parcel constructor below reads in the same
        // order, so both must change together.
        dest.writeParcelable(this.extra, flags);
        dest.writeString(this.content);
    }

    protected CustomAutoGreetMessage(Parcel in) {
        this.extra = in.readParcelable(CustomExtra.class.getClassLoader());
        this.content = in.readString();
    }

    public static final Parcelable.Creator<CustomAutoGreetMessage> CREATOR = new Parcelable.Creator<CustomAutoGreetMessage>() {
        @Override
        public CustomAutoGreetMessage createFromParcel(Parcel source) {
            return new CustomAutoGreetMessage(source);
        }

        @Override
        public CustomAutoGreetMessage[] newArray(int size) {
            return new CustomAutoGreetMessage[size];
        }
    };
}
