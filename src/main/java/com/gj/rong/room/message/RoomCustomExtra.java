/*
 * Bundles the parts of a room chat message: message info, gift, sender, an optional target user,
 * animation, a mic list, a red package and atUid. Gson fills the annotated fields from JSON; atUid
 * has no @SerializedName, so Gson maps it by its own name. Only msgInfo, gift, toUser, user,
 * redPackage and atUid travel through a Parcel, so animation and mic come back null on the
 * receiving side.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoomCustomExtra implements Parcelable {
    @SerializedName("msgInfo")
    public RoomMessageInfo msgInfo;
    @SerializedName("gift")
    public RoomGiftInfo gift;
    /**
     * A message need not name a target user; writeParcelable and readParcelable carry a null value
     * through unchanged.
     */
    @SerializedName("toUser")
    @Nullable
    public SimpleUserInfo toUser;
    @SerializedName("user")
    public SimpleUserInfo user;
    @SerializedName("animation")
    public RoomAnimation animation;
    @SerializedName("mic")
    public List<RoomGiftMicInfo> mic;
    @SerializedName("redPackage")
    public RedPackageInfo redPackage;

    public String atUid;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "RoomCustomExtra{" +
                "msgInfo=" + msgInfo +
                ", gift=" + gift +
                ", toUser=" + toUser +
                ", user=" + user +
                ", redPackage=" + redPackage +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.msgInfo, flags);
        dest.writeParcelable(this.gift, flags);
        dest.writeParcelable(this.toUser, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.redPackage, flags);
        dest.writeString(atUid);
    }

    public RoomCustomExtra() {
    }

    /**
     * Reads each nested object in write order, passing its own class loader so readParcelable can
     * find the concrete Parcelable class.
     */
    protected RoomCustomExtra(Parcel in) {
        this.msgInfo = in.readParcelable(RoomMessageInfo.class.getClassLoader());
        this.gift = in.readParcelable(RoomGiftInfo.class.getClassLoader());
        this.toUser = in.readParcelable(SimpleUserInfo.class.getClassLoader());
        this.user = in.readParcelable(SimpleUserInfo.class.getClassLoader());
        this.redPackage = in.readParcelable(RedPackageInfo.class.getClassLoader());
        this.atUid = in.readString();
    }

    public static final Parcelable.Creator<RoomCustomExtra> CREATOR = new Parcelable.Creator<RoomCustomExtra>() {
        @Override
        public RoomCustomExtra createFromParcel(Parcel source) {
            return new RoomCustomExtra(source);
        }

        @Override
        public RoomCustomExtra[] newArray(int size) {
            return new RoomCustomExtra[size];
        }
    };
}
