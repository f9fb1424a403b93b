/*
 * Describes a game offered in the live room, parsed by Gson and passed between components as a
 * Parcelable. Gson fills fields by the annotated keys, so referer is read from "auDomain". The
 * Parcel constructor and writeToParcel must keep one field order, which differs from declaration
 * order: name comes right after url.
 */
package com.lormedex.calridex.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 直播间游戏
 *
 */
public class LiveGame implements Parcelable {

    public static final int PORTRAIT = 2;//竖屏

    @SerializedName("icon")
    public String icon;

    @SerializedName("url")
    public String url;
    /**应用类型*/
    @SerializedName("type")
    public String type;
    @SerializedName("widthHeight")
    public float widthHeight;
    @SerializedName("direction")
    public int direction;
    /**前端展示时候使用的referer防盗链*/
    @SerializedName("auDomain")
    public String referer;
    @SerializedName("isThird")
    public boolean isThird;
    @SerializedName("isRedPoint")
    public boolean isRedPoint;

    /**游戏的名称*/
    @SerializedName("name")
    public String name;
    /**是否有未读的*/
    public boolean isUnread;

    public LiveGame() {
    }

    protected LiveGame(Parcel in) {
        icon = in.readString();
        url = in.readString();
        name = in.readString();
        type = in.readString();
        widthHeight = in.readFloat();
        direction = in.readInt();
        referer = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false. isUnread is not written,
        // so a copy rebuilt from a Parcel always has it false.
        isThird = in.readByte() != 0;
        isRedPoint = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeFloat(widthHeight);
        dest.writeInt(direction);
        dest.writeString(referer);
        dest.writeByte((byte) (isThird ? 1 : 0));
        dest.writeByte((byte) (isRedPoint ? 1 : 0));
    }

    public static final Creator<LiveGame> CREATOR = new Creator<LiveGame>() {
        @Override
        public LiveGame createFromParcel(Parcel source) {
            return new LiveGame(source);
        }

        @Override
        public LiveGame[] newArray(int size) {
            return new LiveGame[size];
        }
    };
}
