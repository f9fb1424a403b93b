/*
 * Holds one push message, filled from JSON by Gson through the @SerializedName keys and passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor move the
 * same nineteen fields in the same order, with the boolean carried as a single byte. The two must
 * change together, or later fields will be read into the wrong slots. CREATOR rebuilds instances
 * from a Parcel, and toString prints every field as readable text.
 */
package com.lormedex.calridex.mode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * @desc: 推送消息的实体类
 */
public class PushMessage implements Parcelable {
    @SerializedName("title")
    public String title; //标题
    @SerializedName("content")
    public String content; //内容
    @SerializedName("headPic")
    public String headPic; //头像

    @SerializedName("rid")
    public String rid;

    @SerializedName("type")
    public int type = -1; //消息类型

    @SerializedName("private")
    public boolean isPrivate;  //是否为私信

    @SerializedName("url")
    public String url;

    @SerializedName("share_title")
    public String shareTitle;

    @SerializedName("share_content")
    public String shareContent;

    @SerializedName("share_url")
    public String shareUrl;

    @SerializedName("share_img")
    public String shareImg;

    @SerializedName("notificationId")
    public String notificationId;

    @SerializedName("msgId")
    public String msgId;

    @SerializedName("fromUid")
    public String fromUid;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("toUid")
    public String toUid;

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("fid")
    public String fid; //主播的fid

    @SerializedName("logId")
    public int logId;


    /**
     * Keeps field defaults such as type = -1 when an instance is created without a Parcel.
     */
    public PushMessage() {
    }

    @Override
    public String toString() {
        return "PushMessage{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", headPic='" + headPic + '\'' +
                ", rid='" + rid + '\'' +
                ", type=" + type +
                ", isPrivate=" + isPrivate +
                ", url='" + url + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareImg='" + shareImg + '\'' +
                ", notificationId='" + notificationId + '\'' +
                ", msgId='" + msgId + '\'' +
                ", fromUid='" + fromUid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", toUid='" + toUid + '\'' +
                ", roomId='" + roomId + '\'' +
                ", fid='" + fid + '\'' +
                ", logId=" + logId +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.headPic);
        dest.writeString(this.rid);
        dest.writeInt(this.type);
        // The boolean goes out as 1 or 0, and the constructor turns any non-zero byte back into
        // true.
        dest.writeByte(this.isPrivate ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareContent);
        dest.writeString(this.shareUrl);
        dest.writeString(this.shareImg);
        dest.writeString(this.notificationId);
        dest.writeString(this.msgId);
        dest.writeString(this.fromUid);
        dest.writeString(this.nickname);
        dest.writeString(this.toUid);
        dest.writeString(this.roomId);
        dest.writeString(this.fid);
        dest.writeInt(this.logId);
    }

    /**
     * Reads in exactly the order writeToParcel writes; null strings survive because writeString
     * and readString carry nulls.
     */
    protected PushMessage(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.headPic = in.readString();
        this.rid = in.readString();
        this.type = in.readInt();
        this.isPrivate = in.readByte() != 0;
        this.url = in.readString();
        this.shareTitle = in.readString();
        this.shareContent = in.readString();
        this.shareUrl = in.readString();
        this.shareImg = in.readString();
        this.notificationId = in.readString();
        this.msgId = in.readString();
        this.fromUid = in.readString();
        this.nickname = in.readString();
        this.toUid = in.readString();
        this.roomId = in.readString();
        this.fid = in.readString();
        this.logId = in.readInt();
    }

    /**
     * Required by Parcelable so the platform can rebuild single PushMessage objects and arrays of
     * them.
     */
    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        public PushMessage createFromParcel(Parcel source) {
            return new PushMessage(source);
        }

        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };
}
