/*
 * Describes a live-room host profile that Gson fills from JSON and that can pass between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the same sixteen
 * fields in one fixed order, and that shared order is the whole contract between them.
 */
package com.zenlemex.chatapp.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveRoomModeratorBean implements Parcelable {
    public int weight;
    public int height;
    public int age;

    /**
     * Three JSON keys are renamed here: "true_name", "nickname" and "fuid". Every other field uses
     * its own name as its JSON key.
     */
    @SerializedName("true_name")
    public String trueName;

    @SerializedName("nickname")
    public String nickName;

    public String id;
    public String moderatorLevel;
    public int nextLevelNeed;
    public int levelEarnCoin;
    public String headPic;
    public String verified;
    public String verifyInfo;
    /**
     * The only long field, so it must stay paired with writeLong and readLong; an int call on
     * either side would shift every field read after it.
     */
    public long earnCoin;
    public String headPicFrame;
    public int level;

    @SerializedName("fuid")
    public String beautyId;

    /**
     * Builds a minimal profile from an id, a nickname and a picture; every other field keeps its
     * default of 0 or null.
     */
    public LiveRoomModeratorBean(String id, String nickname, String headPic) {
        this.id = id;
        this.nickName = nickname;
        this.headPic = headPic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read at the same position in the Parcel
        // constructor, or every later field reads the wrong data.
        dest.writeInt(this.weight);
        dest.writeInt(this.height);
        dest.writeInt(this.age);
        dest.writeString(this.trueName);
        dest.writeString(this.nickName);
        dest.writeString(this.id);
        dest.writeString(this.moderatorLevel);
        dest.writeInt(this.nextLevelNeed);
        dest.writeInt(this.levelEarnCoin);
        dest.writeString(this.headPic);
        dest.writeString(this.verified);
        dest.writeString(this.verifyInfo);
        dest.writeLong(this.earnCoin);
        dest.writeString(this.headPicFrame);
        dest.writeInt(this.level);
        dest.writeString(this.beautyId);
    }

    /**
     * Leaves every field at its default.
     */
    public LiveRoomModeratorBean() {
    }

    protected LiveRoomModeratorBean(Parcel in) {
        this.weight = in.readInt();
        this.height = in.readInt();
        this.age = in.readInt();
        this.trueName = in.readString();
        this.nickName = in.readString();
        this.id = in.readString();
        this.moderatorLevel = in.readString();
        this.nextLevelNeed = in.readInt();
        this.levelEarnCoin = in.readInt();
        this.headPic = in.readString();
        this.verified = in.readString();
        this.verifyInfo = in.readString();
        this.earnCoin = in.readLong();
        this.headPicFrame = in.readString();
        this.level = in.readInt();
        this.beautyId = in.readString();
    }

    public static final Creator<LiveRoomModeratorBean> CREATOR = new Creator<LiveRoomModeratorBean>() {
        @Override
        public LiveRoomModeratorBean createFromParcel(Parcel source) {
            return new LiveRoomModeratorBean(source);
        }

        @Override
        public LiveRoomModeratorBean[] newArray(int size) {
            return new LiveRoomModeratorBean[size];
        }
    };
}
