/*
 * Describes a room user as Gson maps it from JSON and as it is parceled between components. The
 * two static factories build a profile for the current user from the UserInfoConfig singleton plus
 * the caller's arguments. Only createFull takes the family frame and medal from RoomMsgManager.
 * isIncomplete lets callers spot records that lack uid or nickname, and writeToParcel and the
 * Parcel constructor must keep one shared field order.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.rong.room.RoomMsgManager;
import com.gj.rong.room.model.SimpleRoomData;
import com.google.gson.annotations.SerializedName;

public class SimpleUserInfo implements Parcelable {

    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("sex")
    public int sex;
    @SerializedName("age")
    public int age;
    @SerializedName("isOwner")
    public boolean isOwner;
    @SerializedName("identity")
    public int identity;
    
    @SerializedName("vipLevel")
    public int vipLevel;
    @SerializedName("mbId")
    public int mbId;

    @SerializedName("familyFrame")
    public String familyFrame;
    @SerializedName("familyMedal")
    public String familyMedal;

    @SerializedName("micStatus")
    public int micStatus;

    @SerializedName("familyName")
    public String familyName;

    public SimpleUserInfo() {
    }

    /**
     * Profile fields come from UserInfoConfig.getInstance() and room-specific ones from the
     * arguments. A null roomData gives an empty familyName rather than null, and micStatus is
     * never set, so it stays 0.
     */
    public static SimpleUserInfo createFull(UserInfoConfig config, boolean isOwner, int identity, int vipLevel, int mbId, SimpleRoomData roomData) {
        SimpleUserInfo info = new SimpleUserInfo();
        info.age = UserInfoConfig.getInstance().getAge();
        info.headPic = UserInfoConfig.getInstance().headPic;
        info.nickname = UserInfoConfig.getInstance().nickname;
        info.sex = UserInfoConfig.getInstance().sex;
        info.uid = UserInfoConfig.getInstance().id;
        info.isOwner = isOwner;
        info.identity = identity;
        info.familyName = roomData == null ? "" : roomData.familyName;
        info.vipLevel = vipLevel;
        info.mbId = mbId;
        info.familyFrame = RoomMsgManager.Companion.getInstance().getFamilyFrame();
        info.familyMedal = RoomMsgManager.Companion.getInstance().getFamilyMedal();
        return info;
    }

    /**
     * Same profile fill as createFull, except that mbId stays 0 and familyFrame and familyMedal
     * stay null.
     */
    public static SimpleUserInfo createBasic(UserInfoConfig config, boolean isOwner, int identity, int vipLevel, SimpleRoomData roomData) {
        SimpleUserInfo info = new SimpleUserInfo();
        info.age = UserInfoConfig.getInstance().getAge();
        info.headPic = UserInfoConfig.getInstance().headPic;
        info.nickname = UserInfoConfig.getInstance().nickname;
        info.sex = UserInfoConfig.getInstance().sex;
        info.uid = UserInfoConfig.getInstance().id;
        info.familyName = roomData == null ? "" : roomData.familyName;
        info.isOwner = isOwner;
        info.identity = identity;
        info.vipLevel = vipLevel;
        return info;
    }

    /**
     * True when uid or nickname is null or empty, as TextUtils.isEmpty judges them. For example, a
     * user built with the three-argument constructor and an empty uid counts as incomplete.
     */
    public boolean isIncomplete() {
        return TextUtils.isEmpty(uid) || TextUtils.isEmpty(nickname);
    }


    /**
     * micStatus and familyName are left out of this text.
     */
    @Override
    public String toString() {
        return "SimpleUserInfo{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headPic='" + headPic + '\'' +
                ", sex=" + sex +
                ", age=" + age +
                ", isOwner=" + isOwner +
                ", identity=" + identity +
                ", vipLevel=" + vipLevel +
                ", mbId=" + mbId +
                ", familyFrame='" + familyFrame + '\'' +
                ", familyMedal='" + familyMedal + '\'' +
                '}';
    }


    /**
     * Sets only the three identifying fields. Every number stays 0, isOwner stays false and the
     * family strings stay null.
     */
    public SimpleUserInfo(String uid, String nickname, String headPic) {
        this.uid = uid;
        this.nickname = nickname;
        this.headPic = headPic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.headPic);
        dest.writeInt(this.sex);
        dest.writeInt(this.age);
        // isOwner goes out as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isOwner ? (byte) 1 : (byte) 0);
        dest.writeInt(this.identity);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.mbId);
        dest.writeString(this.familyFrame);
        dest.writeString(this.familyMedal);
        dest.writeInt(this.micStatus);
        dest.writeString(this.familyName);
    }

    /**
     * Must read in the exact order writeToParcel writes, ending with micStatus and familyName. A
     * new field has to be added at the same position on both sides.
     */
    protected SimpleUserInfo(Parcel in) {
        this.uid = in.readString();
        this.nickname = in.readString();
        this.headPic = in.readString();
        this.sex = in.readInt();
        this.age = in.readInt();
        this.isOwner = in.readByte() != 0;
        this.identity = in.readInt();
        this.vipLevel = in.readInt();
        this.mbId = in.readInt();
        this.familyFrame = in.readString();
        this.familyMedal = in.readString();
        this.micStatus = in.readInt();
        this.familyName = in.readString();
    }

    /**
     * CREATOR is the static field the platform reads to rebuild single instances and arrays of
     * SimpleUserInfo from a parcel.
     */
    public static final Parcelable.Creator<SimpleUserInfo> CREATOR = new Parcelable.Creator<SimpleUserInfo>() {
        @Override
        public SimpleUserInfo createFromParcel(Parcel source) {
            return new SimpleUserInfo(source);
        }

        @Override
        public SimpleUserInfo[] newArray(int size) {
            return new SimpleUserInfo[size];
        }
    };
}
