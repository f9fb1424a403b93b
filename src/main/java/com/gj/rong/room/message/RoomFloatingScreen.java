/*
 * Parcelable holder for floating-screen data: a text payload, a nickname and head picture, a room
 * id, background and star image strings for Android and iOS, and a jump key. Gson maps each field
 * from the JSON key named in its annotation, and RoomGiftInfo carries an instance as its bullet
 * field.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RoomFloatingScreen implements Parcelable {

    /**
     * payload : 飞屏内容
     */

    @SerializedName("payload")
    public String payload;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
    /**
     * roomId is the only int field. It is written last in the parcel, after all strings, rather
     * than in declaration order.
     */
    @SerializedName("roomId")
    public int roomId;
    @SerializedName("backgroundImgAndroid")
    public String backgroundImgAndroid;
    @SerializedName("starImgAndroid")
    public String starImgAndroid;
    @SerializedName("backgroundImgIos")
    public String backgroundImgIos;
    @SerializedName("starImgIos")
    public String starImgIos;
    @SerializedName("jumpKey")
    public String jumpKey;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the eight strings, then roomId. The Parcel constructor must read in
        // exactly this order, or values shift into the wrong fields.
        dest.writeString(this.payload);
        dest.writeString(this.nickname);
        dest.writeString(this.headPic);
        dest.writeString(this.backgroundImgAndroid);
        dest.writeString(this.starImgAndroid);
        dest.writeString(this.backgroundImgIos);
        dest.writeString(this.starImgIos);
        dest.writeString(this.jumpKey);
        dest.writeInt(this.roomId);
    }

    public RoomFloatingScreen() {
    }

    protected RoomFloatingScreen(Parcel in) {
        this.payload = in.readString();
        this.nickname = in.readString();
        this.headPic = in.readString();
        this.backgroundImgAndroid = in.readString();
        this.starImgAndroid = in.readString();
        this.backgroundImgIos = in.readString();
        this.starImgIos = in.readString();
        this.jumpKey = in.readString();
        this.roomId = in.readInt();
    }

    /**
     * Lets Android recreate the object, including when RoomGiftInfo reads its bullet.
     */
    public static final Creator<RoomFloatingScreen> CREATOR = new Creator<RoomFloatingScreen>() {
        @Override
        public RoomFloatingScreen createFromParcel(Parcel source) {
            return new RoomFloatingScreen(source);
        }

        @Override
        public RoomFloatingScreen[] newArray(int size) {
            return new RoomFloatingScreen[size];
        }
    };
}
