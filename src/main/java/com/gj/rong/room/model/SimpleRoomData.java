/*
 * Gson model of a room summary, made Parcelable so it can be written to and rebuilt from a Parcel.
 * writeToParcel and the Parcel constructor move all nineteen fields in one fixed order, and the
 * CREATOR hands each parcel to that constructor. A new field must be added at the same position in
 * both methods, or every value read after it shifts.
 */
package com.gj.rong.room.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SimpleRoomData implements Parcelable {

    public static final Creator<SimpleRoomData> CREATOR = new Creator<SimpleRoomData>() {
        @Override
        public SimpleRoomData createFromParcel(Parcel in) {
            return new SimpleRoomData(in);
        }

        @Override
        public SimpleRoomData[] newArray(int size) {
            return new SimpleRoomData[size];
        }
    };

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("name")
    public String name;


    @SerializedName("icon")
    public String icon;

    /**
     * A JSON boolean here, whereas RoomMember keeps isOwner as an int.
     */
    @SerializedName("isOwner")
    public boolean isOwner;

    /**
     * Admin ids as Strings under the snake_case key admin_uids, unlike the camelCase keys around
     * it.
     */
    @SerializedName("admin_uids")
    public List<String> admin_uids;

    @SerializedName("isSign")
    public boolean isSign;

    @SerializedName("identity")
    public int identity;

    @SerializedName("vipLevel")
    public int vipLevel;

    @SerializedName("mbId")
    public int mbId;

    @SerializedName("announcement")
    public String announcement;

    @SerializedName("myFamilyFrame")
    public String myFamilyFrame;

    @SerializedName("myFamilyMedal")
    public String myFamilyMedal;

    @SerializedName("richestHeadPic")
    public String richestHeadPic;

    @SerializedName("voiceChating")
    public boolean voiceChating;

    @SerializedName("canVoiceChat")
    public boolean canVoiceChat;

    @SerializedName("voiceNotice")
    public String voiceNotice;

    @SerializedName("pendingApplicationNum")
    public int pendingApplicationNum;

    @SerializedName("showJoinBanner")
    public boolean showJoinBanner;

    @SerializedName("familyName")
    public String familyName;

    /**
     * Needed by Gson and by callers building an instance by hand; every field stays at its default
     * until set.
     */
    public SimpleRoomData() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomId);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        // Each boolean is one byte, 1 or 0; the constructor maps any nonzero byte back to true.
        dest.writeByte(this.isOwner ? (byte) 1 : (byte) 0);
        // writeStringList records a null list as length -1, and createStringArrayList turns that
        // back into null, so a missing list stays null instead of becoming empty.
        dest.writeStringList(this.admin_uids);
        dest.writeByte(this.isSign ? (byte) 1 : (byte) 0);
        dest.writeInt(this.identity);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.mbId);
        dest.writeString(this.announcement);
        dest.writeString(this.myFamilyFrame);
        dest.writeString(this.myFamilyMedal);
        dest.writeString(this.richestHeadPic);
        dest.writeByte(this.voiceChating ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canVoiceChat ? (byte) 1 : (byte) 0);
        dest.writeString(this.voiceNotice);
        dest.writeInt(this.pendingApplicationNum);
        dest.writeByte(this.showJoinBanner ? (byte) 1 : (byte) 0);
        dest.writeString(this.familyName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror writeToParcel field for field; for example, swapping the reads of identity and
     * vipLevel would silently exchange their values, since both are ints.
     */
    protected SimpleRoomData(Parcel in) {
        this.roomId = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.isOwner = in.readByte() != 0;
        // Returns a new ArrayList, or null when the list was written as null.
        this.admin_uids = in.createStringArrayList();
        this.isSign = in.readByte() != 0;
        this.identity = in.readInt();
        this.vipLevel = in.readInt();
        this.mbId = in.readInt();
        this.announcement = in.readString();
        this.myFamilyFrame = in.readString();
        this.myFamilyMedal = in.readString();
        this.richestHeadPic = in.readString();
        this.voiceChating = in.readByte() != 0;
        this.canVoiceChat = in.readByte() != 0;
        this.voiceNotice = in.readString();
        this.pendingApplicationNum = in.readInt();
        this.showJoinBanner = in.readByte() != 0;
        this.familyName = in.readString();
    }
}
