/*
 * Describes a room admin with id, nickname, level and avatar, readable from JSON through Gson and
 * passed between Android components as a Parcelable. Identity rests on uid alone: equals and
 * hashCode ignore the other fields. So two entries with the same uid match in sets and list
 * lookups even when name or level differ. The Parcel constructor reads fields in the same order
 * writeToParcel writes them.
 */
package com.lormedex.calridex.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ControlAdmin implements Parcelable {
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("level")
    public int level;
    @SerializedName("headPic")
    public String headPic;

    public ControlAdmin(String uid, String nickname, int level, String headPic) {
        this.uid = uid;
        this.nickname = nickname;
        this.level = level;
        this.headPic = headPic;
    }

    /**
     * Two admins whose uid is null count as equal; a null uid and a non-null uid never do.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ControlAdmin that = (ControlAdmin) o;

        return uid != null ? uid.equals(that.uid) : that.uid == null;

    }

    @Override
    public int hashCode() {
        return uid != null ? uid.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ControlAdmin{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", level=" + level +
                ", headPic='" + headPic + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order uid, nickname, level, headPic must match the Parcel constructor exactly,
        // because Parcel data carries no field names.
        dest.writeString(this.uid);
        dest.writeString(this.nickname);
        dest.writeInt(this.level);
        dest.writeString(this.headPic);
    }

    public ControlAdmin() {
    }

    protected ControlAdmin(Parcel in) {
        this.uid = in.readString();
        this.nickname = in.readString();
        this.level = in.readInt();
        this.headPic = in.readString();
    }

    public static final Parcelable.Creator<ControlAdmin> CREATOR = new Parcelable.Creator<ControlAdmin>() {
        @Override
        public ControlAdmin createFromParcel(Parcel source) {
            return new ControlAdmin(source);
        }

        @Override
        public ControlAdmin[] newArray(int size) {
            return new ControlAdmin[size];
        }
    };
}
