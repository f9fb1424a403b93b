/*
 * Describes one entry of a home listing returned by the server, with each field mapped from a JSON
 * key by Gson. An entry holds profile data, city, rating, video and audio preview media with their
 * unit prices, and follow state. The type value 20 marks a bottom banner rather than a call kind.
 * The Parcelable methods move all eighteen fields across component boundaries in one fixed order.
 */
package com.calridex.audiochat.onevone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OVOHomeModel implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("sex")
    public int sex;
    @SerializedName("sign")
    public String sign;
    @SerializedName("age")
    public int age;
    @SerializedName("status")
    public int status;
    @SerializedName("type")
    public int type;//10.音频 11.视频，20底部banner
    @SerializedName("city")
    public String city;
    /**
     * A float, so it is parceled with writeFloat and readFloat rather than as an int.
     */
    @SerializedName("score")
    public float score;
    @SerializedName("videoUrl")
    public String videoUrl;//视频url
    @SerializedName("videoCover")
    public String videoCover;//视频封面
    /**
     * Unit prices are whole ints, for both video here and audioPrice below.
     */
    @SerializedName("videoPrice")
    public int videoPrice;//视频单价
    @SerializedName("audioPic")
    public String audioPic;//音频音谱图
    @SerializedName("audioPrice")
    public int audioPrice;//音频单价
    @SerializedName("isAttention")
    public boolean isAttention;//是否关注
    @SerializedName("level")
    public int level;//等级昵称颜色

    public OVOHomeModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eighteen values. The Parcel constructor must read them in this exact order and with
     * the same types. If one write is moved or retyped alone, every field after the mismatch is
     * read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.headPic);
        dest.writeInt(this.sex);
        dest.writeString(this.sign);
        dest.writeInt(this.age);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        dest.writeString(this.city);
        dest.writeFloat(this.score);
        dest.writeString(this.videoUrl);
        dest.writeString(this.videoCover);
        dest.writeInt(this.videoPrice);
        dest.writeString(this.audioPic);
        dest.writeInt(this.audioPrice);
        // isAttention becomes a single byte, 1 for true and 0 for false, read back as nonzero
        // means true.
        dest.writeByte(this.isAttention ? (byte) 1 : (byte) 0);
        dest.writeInt(this.level);
    }

    protected OVOHomeModel(Parcel in) {
        this.id = in.readString();
        this.uid = in.readString();
        this.nickname = in.readString();
        this.headPic = in.readString();
        this.sex = in.readInt();
        this.sign = in.readString();
        this.age = in.readInt();
        this.status = in.readInt();
        this.type = in.readInt();
        this.city = in.readString();
        this.score = in.readFloat();
        this.videoUrl = in.readString();
        this.videoCover = in.readString();
        this.videoPrice = in.readInt();
        this.audioPic = in.readString();
        this.audioPrice = in.readInt();
        this.isAttention = in.readByte() != 0;
        this.level = in.readInt();
    }

    public static final Parcelable.Creator<OVOHomeModel> CREATOR = new Parcelable.Creator<OVOHomeModel>() {
        @Override
        public OVOHomeModel createFromParcel(Parcel source) {
            return new OVOHomeModel(source);
        }

        @Override
        public OVOHomeModel[] newArray(int size) {
            return new OVOHomeModel[size];
        }
    };
}
