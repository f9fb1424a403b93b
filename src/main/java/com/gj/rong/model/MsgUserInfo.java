/*
 * Holds a chat user's display data, which Gson fills from JSON and Android passes between
 * components as a Parcelable. writeToParcel and the Parcel constructor share one field order.
 * remark is mapped by Gson but is neither written nor read in the parcel, so it comes back null
 * after a round trip.
 */
package com.gj.rong.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MsgUserInfo implements Parcelable {

    @Override
    public String toString() {
        // Log form of the user. remark is not printed.
        return "MsgUserInfo{" +
                "icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", locationCity='" + locationCity + '\'' +
                ", vipLevel=" + vipLevel +
                ", mbId=" + mbId +
                '}';
    }

    @SerializedName("icon")
    public String icon;
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public String id;
    @SerializedName("locationCity")
    public String locationCity;
    @SerializedName("vipLevel")
    public int vipLevel;
    @SerializedName("mbId")
    public int mbId;
    /**
     * 备注名
     */
    @SerializedName("remark")
    public String remark;

    /**
     * Public no-argument constructor for building an instance directly; every field starts as null
     * or 0.
     */
    public MsgUserInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the four strings first, then vipLevel and mbId. The Parcel constructor must read
        // the same sequence.
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.locationCity);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.mbId);
    }

    /**
     * Mirrors the writeToParcel order. Reading an int where a string was written would shift every
     * later field.
     */
    protected MsgUserInfo(Parcel in) {
        this.icon = in.readString();
        this.name = in.readString();
        this.id = in.readString();
        this.locationCity = in.readString();
        this.vipLevel = in.readInt();
        this.mbId = in.readInt();
    }

    /**
     * Android requires this static CREATOR to rebuild MsgUserInfo objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<MsgUserInfo> CREATOR = new Parcelable.Creator<MsgUserInfo>() {
        @Override
        public MsgUserInfo createFromParcel(Parcel source) {
            return new MsgUserInfo(source);
        }

        @Override
        public MsgUserInfo[] newArray(int size) {
            return new MsgUserInfo[size];
        }
    };
}
