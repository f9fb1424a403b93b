/*
 * Holds what a call screen needs about the other party (name, avatar, uid, follow state and
 * whether they are an anchor), plus flags for whether the call was accepted or resumed. It has no
 * Gson annotations and travels between components as a Parcelable. Its write order and read order
 * must match field for field.
 */
package com.calridex.audiochat.onevone.models;

import android.os.Parcel;
import android.os.Parcelable;

public class OVOCallingModel implements Parcelable {
    public String nickname;
    public String headUrl;
    public boolean hadAccept;
    /**
     * A String here, while the models that extend OVOUidModel write uid as an int.
     */
    public String uid;
    public boolean isAttention;//是否关注了主播
    public int from;//1. 普通通话，2. 速配：视频、音频 8.速配匹配中
    public int me;//9:女 10：男
    /**
     * Starts false for a new object; the Parcel constructor overwrites it with the parceled value.
     */
    public boolean isFromResume = false;
    public boolean otherIsAnchor;//对方是否主播

    @Override
    public String toString() {
        return "OVOCallingModel{" +
                "nickname='" + nickname + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", hadAccept=" + hadAccept +
                ", uid='" + uid + '\'' +
                ", isAttention=" + isAttention +
                ", from=" + from +
                ", me=" + me +
                ", isFromResume=" + isFromResume +
                ", otherIsAnchor=" + otherIsAnchor +
                '}';
    }

    public OVOCallingModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean goes out as one byte, 1 for true and 0 for false, and the reader treats any
     * nonzero byte as true. The nine values follow the exact order the Parcel constructor reads
     * them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickname);
        dest.writeString(this.headUrl);
        dest.writeByte(this.hadAccept ? (byte) 1 : (byte) 0);
        dest.writeString(this.uid);
        dest.writeByte(this.isAttention ? (byte) 1 : (byte) 0);
        dest.writeInt(this.from);
        dest.writeInt(this.me);
        dest.writeByte(this.isFromResume ? (byte) 1 : (byte) 0);
        dest.writeByte(this.otherIsAnchor ? (byte) 1 : (byte) 0);
    }

    protected OVOCallingModel(Parcel in) {
        this.nickname = in.readString();
        this.headUrl = in.readString();
        this.hadAccept = in.readByte() != 0;
        this.uid = in.readString();
        this.isAttention = in.readByte() != 0;
        this.from = in.readInt();
        this.me = in.readInt();
        this.isFromResume = in.readByte() != 0;
        this.otherIsAnchor = in.readByte() != 0;
    }

    public static final Parcelable.Creator<OVOCallingModel> CREATOR = new Parcelable.Creator<OVOCallingModel>() {
        @Override
        public OVOCallingModel createFromParcel(Parcel source) {
            return new OVOCallingModel(source);
        }

        @Override
        public OVOCallingModel[] newArray(int size) {
            return new OVOCallingModel[size];
        }
    };
}
