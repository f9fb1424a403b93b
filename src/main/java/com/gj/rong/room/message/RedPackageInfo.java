/*
 * Holds a red package's id, coin amount and title, and the identity, vipLevel and mbId values.
 * Gson parses it and it passes between components as a Parcelable. Only those six fields travel
 * through the Parcel; timer, type and sendTime get values only from their initializers or from
 * Gson.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedPackageInfo implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("coin")
    public long coin;
    @SerializedName("title")
    public String title;

    @SerializedName("identity")
    public int identity;
    @SerializedName("vipLevel")
    public int vipLevel;
    @SerializedName("mbId")
    public int mbId;

    /**
     * The default of 180 stays when the JSON has no timer key, because Gson runs the no-arg
     * constructor and therefore the field initializers.
     */
    @SerializedName("timer")
    public Long timer = 180L;

    @SerializedName("type")
    public int type = 1;

    @SerializedName("sendTime")
    public Long sendTime = 0L;

    public RedPackageInfo() {
    }

    @Override
    public String toString() {
        return "RedPackageInfo{" +
                "id=" + id +
                ", coin=" + coin +
                ", title='" + title + '\'' +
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
     * The order id, coin, title, identity, vipLevel, mbId must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeLong(this.coin);
        dest.writeString(this.title);
        dest.writeInt(this.identity);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.mbId);
    }

    /**
     * After unparcelling, timer, type and sendTime hold 180, 1 and 0 from their initializers,
     * whatever values the sender had.
     */
    protected RedPackageInfo(Parcel in) {
        this.id = in.readString();
        this.coin = in.readLong();
        this.title = in.readString();
        this.identity = in.readInt();
        this.vipLevel = in.readInt();
        this.mbId = in.readInt();
    }

    public static final Creator<RedPackageInfo> CREATOR = new Creator<RedPackageInfo>() {
        @Override
        public RedPackageInfo createFromParcel(Parcel source) {
            return new RedPackageInfo(source);
        }

        @Override
        public RedPackageInfo[] newArray(int size) {
            return new RedPackageInfo[size];
        }
    };
}
