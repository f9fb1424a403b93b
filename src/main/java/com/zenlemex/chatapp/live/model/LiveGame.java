/*
 * Describes one game offered in a live room, read by Gson from JSON and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order, because a Parcel is read back by position with no field names.
 */
package com.zenlemex.chatapp.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * @Description: 游戏
 */


public class LiveGame implements Parcelable {

    /**
     * Corresponds to direction value 2, which the direction field's comment marks as vertical.
     */
    public static final int PORTRAIT = 2;

    @SerializedName("icon")
    public String  icon;//游戏图标
    @SerializedName("url")
    public String  url;//游戏链接

    @SerializedName("name")
    public String  name;//游戏名

    @SerializedName("type")
    public String  type;//游戏类型

    @SerializedName("widthHeight")
    public float widthHeight;//游戏的宽高比

    @SerializedName("direction")
    public int direction;//游戏方向：1 横向  2 纵向

    @SerializedName("isThird")
    public boolean isThird;

    @SerializedName("isRedPoint")
    public boolean isRedPoint; //是否显示红点

    @SerializedName("auDomain")
    public String referer; //游戏的域名

    /**
     * This flag is neither read from JSON nor written to the Parcel, so a copy rebuilt from a
     * Parcel starts with false.
     */
    public boolean isUnread; //是否最新

    public LiveGame() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.url);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeFloat(this.widthHeight);
        dest.writeInt(this.direction);
        dest.writeString(this.referer);
        // Booleans travel as single bytes, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isThird ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRedPoint ? (byte) 1 : (byte) 0);
    }

    protected LiveGame(Parcel in) {
        this.icon = in.readString();
        this.url = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.widthHeight = in.readFloat();
        this.direction = in.readInt();
        // referer is read here, between direction and the booleans, mirroring where writeToParcel
        // writes it.
        this.referer = in.readString();
        this.isThird = in.readByte() != 0;
        this.isRedPoint = in.readByte() != 0;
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
