/*
 * Carries the extra payload of a room notification: the acting user's profile, several text parts,
 * an optional mount object and jump links, and mic and family details. Gson fills it from JSON by
 * the serialized names. It travels as a Parcelable inside RoomNotifyMessage, which writes it with
 * writeParcelable. writeToParcel and the Parcel constructor share one fixed field order, and both
 * must keep it.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.gj.rong.message.MessageJumpInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoomNotifyExtra implements Parcelable {
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("messageType")
    public int messageType;
    @SerializedName("content")
    public String content;
    @SerializedName("rpContent")
    public String rpContent;
    @SerializedName("mount")
    public MountData mount;
    @SerializedName("jumps")
    public List<MessageJumpInfo> jumps;

    @SerializedName("action")
    public String action;
    @SerializedName("fromMsg")
    public String fromMsg;
    @SerializedName("msg")
    public String msg;
    @SerializedName("toMsg")
    public String toMsg;
    @SerializedName("toUid")
    public String toUid;
    @SerializedName("position")
    public int position;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("logId")
    public int logId;

    @SerializedName("age")
    public int age;
    @SerializedName("sex")
    public int sex;

    @SerializedName("micStatus")
    public int micStatus;
    @SerializedName("streamFlv")
    public String streamFlv;

    @SerializedName("micNum")
    public int micNum;

    @SerializedName("familyRole")
    public int familyRole;
    @SerializedName("familyFrame")
    public String familyFrame;
    @SerializedName("familyMedal")
    public String familyMedal;

    public RoomNotifyExtra() {
    }

    /**
     * Only the first seven fields appear in this text, so log output shows nothing from action
     * onward.
     */
    @Override
    public String toString() {
        return "RoomNotifyExtra{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", messageType=" + messageType +
                ", content='" + content + '\'' +
                ", rpContent='" + rpContent + '\'' +
                ", mount=" + mount +
                ", jumps=" + jumps +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings go through writeString, which keeps null as null. Int fields cannot be null, so a
     * value absent from the JSON stays at Java's default 0 and parcels as 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.nickname);
        dest.writeInt(this.messageType);
        dest.writeString(this.content);
        dest.writeString(this.rpContent);
        // writeParcelable stores the concrete class name ahead of the object, which is why the
        // reader passes MountData's class loader. A null mount is written as null and read back as
        // null.
        dest.writeParcelable(this.mount, flags);
        dest.writeTypedList(this.jumps);
        dest.writeString(this.action);
        dest.writeString(this.fromMsg);
        dest.writeString(this.msg);
        dest.writeString(this.toMsg);
        dest.writeString(this.toUid);
        dest.writeInt(this.position);
        dest.writeString(this.headPic);
        dest.writeInt(this.logId);
        dest.writeInt(this.age);
        dest.writeInt(this.sex);
        dest.writeInt(this.micStatus);
        dest.writeString(this.streamFlv);
        dest.writeInt(this.micNum);
        dest.writeInt(this.familyRole);
        dest.writeString(this.familyFrame);
        dest.writeString(this.familyMedal);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. A mismatch shifts every later field,
     * which can throw or quietly produce wrong values.
     */
    protected RoomNotifyExtra(Parcel in) {
        this.uid = in.readString();
        this.nickname = in.readString();
        this.messageType = in.readInt();
        this.content = in.readString();
        this.rpContent = in.readString();
        this.mount = in.readParcelable(MountData.class.getClassLoader());
        // createTypedArrayList rebuilds each MessageJumpInfo through its CREATOR, and it returns
        // null when the writer stored a null list.
        this.jumps = in.createTypedArrayList(MessageJumpInfo.CREATOR);
        this.action = in.readString();
        this.fromMsg = in.readString();
        this.msg = in.readString();
        this.toMsg = in.readString();
        this.toUid = in.readString();
        this.position = in.readInt();
        this.headPic = in.readString();
        this.logId = in.readInt();
        this.age = in.readInt();
        this.sex = in.readInt();
        this.micStatus = in.readInt();
        this.streamFlv = in.readString();
        this.micNum = in.readInt();
        this.familyRole = in.readInt();
        this.familyFrame = in.readString();
        this.familyMedal = in.readString();
    }

    /**
     * CREATOR is the static field the platform looks up to rebuild RoomNotifyExtra, for example
     * when readParcelable in RoomNotifyMessage meets this class.
     */
    public static final Creator<RoomNotifyExtra> CREATOR = new Creator<RoomNotifyExtra>() {
        @Override
        public RoomNotifyExtra createFromParcel(Parcel source) {
            return new RoomNotifyExtra(source);
        }

        @Override
        public RoomNotifyExtra[] newArray(int size) {
            return new RoomNotifyExtra[size];
        }
    };
}
