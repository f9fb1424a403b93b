/*
 * Holds one room chat message as Gson maps it from JSON keys named like each field, and carries it
 * between Android components as a Parcelable. The Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them, and CREATOR is how the platform rebuilds an
 * instance from a parcel. toDisplayText turns the raw content into the text shown on screen.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.gj.rong.emoji.EmojiParser;
import com.gj.rong.message.MessageJumpInfo;
import com.gj.rong.room.span.AtTagFormatter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoomMessageInfo implements Parcelable {
    @SerializedName("msgId")
    public int msgId;
    @SerializedName("messageType")
    public int messageType;
    @SerializedName("content")
    public String content;
    @SerializedName("imageUri")
    public String imageUri;
    @SerializedName("isGif")
    public int isGif;
    @SerializedName("jumps")
    public List<MessageJumpInfo> jumps;
    @SerializedName("mfCoin")
    public long mfCoin;
    @SerializedName("contentType")
    public String contentType;
    @SerializedName("identity")
    public int identity;
    @SerializedName("vipLevel")
    public int vipLevel;
    @SerializedName("mbId")
    public int mbId;

    public RoomMessageInfo() {
    }

    /**
     * Returns null when there is no content. Otherwise the content first goes through
     * AtTagFormatter with the "<at>" marker, and that result is handed to EmojiParser, so emoji
     * parsing sees text whose at-tags are already formatted.
     */
    public CharSequence toDisplayText() {
        if (content != null)
            return EmojiParser.parse(AtTagFormatter.formatAtTags(content, "<at>"));
        return null;
    }

    @Override
    public String toString() {
        return "RoomMessageInfo{" +
                "msgId=" + msgId +
                ", messageType=" + messageType +
                ", content='" + content + '\'' +
                ", imageUri='" + imageUri + '\'' +
                ", isGif=" + isGif +
                ", jumps=" + jumps +
                ", mfCoin=" + mfCoin +
                ", contentType='" + contentType + '\'' +
                ", identity=" + identity +
                ", vipLevel=" + vipLevel +
                ", mbId=" + mbId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the parcel format. Adding, removing or reordering a field needs the same
     * change in the Parcel constructor, or every later value is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.msgId);
        dest.writeInt(this.messageType);
        dest.writeString(this.content);
        dest.writeString(this.imageUri);
        dest.writeInt(this.isGif);
        // writeTypedList records a null list as a marker, so a null jumps list comes back as null
        // rather than as an empty list.
        dest.writeTypedList(this.jumps);
        dest.writeLong(this.mfCoin);
        dest.writeString(this.contentType);
        dest.writeInt(this.identity);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.mbId);
    }

    protected RoomMessageInfo(Parcel in) {
        this.msgId = in.readInt();
        this.messageType = in.readInt();
        this.content = in.readString();
        this.imageUri = in.readString();
        this.isGif = in.readInt();
        this.jumps = in.createTypedArrayList(MessageJumpInfo.CREATOR);
        this.mfCoin = in.readLong();
        this.contentType = in.readString();
        this.identity = in.readInt();
        this.vipLevel = in.readInt();
        this.mbId = in.readInt();
    }

    public static final Parcelable.Creator<RoomMessageInfo> CREATOR = new Parcelable.Creator<RoomMessageInfo>() {
        @Override
        public RoomMessageInfo createFromParcel(Parcel source) {
            return new RoomMessageInfo(source);
        }

        @Override
        public RoomMessageInfo[] newArray(int size) {
            return new RoomMessageInfo[size];
        }
    };
}
