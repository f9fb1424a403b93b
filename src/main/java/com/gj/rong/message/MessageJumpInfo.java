/*
 * Parcelable holder for a message's jump target: a jumpKey string plus uid, fid and inviteId. Gson
 * names equal the field names, and the parcel layout keeps the same four-field order in both
 * directions.
 */
package com.gj.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MessageJumpInfo implements Parcelable {

    @SerializedName("jumpKey")
    public String jumpKey;
    @SerializedName("uid")
    public String uid;
    @SerializedName("fid")
    public String fid;
    @SerializedName("inviteId")
    public String inviteId;

    public MessageJumpInfo() {
    }

    /**
     * Takes uid first and jumpKey second, the reverse of the field order; fid and inviteId stay
     * null.
     */
    public MessageJumpInfo(String uid, String jumpKey) {
        this.jumpKey = jumpKey;
        this.uid = uid;
    }

    /**
     * Reads the four strings in the order writeToParcel writes them, so both methods must change
     * together.
     */
    protected MessageJumpInfo(Parcel in) {
        jumpKey = in.readString();
        uid = in.readString();
        fid = in.readString();
        inviteId = in.readString();
    }

    @Override
    public String toString() {
        return "MessageJumpInfo{" +
                "jumpKey='" + jumpKey + '\'' +
                ", uid='" + uid + '\'' +
                ", fid='" + fid + '\'' +
                ", inviteId='" + inviteId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jumpKey);
        dest.writeString(uid);
        dest.writeString(fid);
        dest.writeString(inviteId);

    }

    public static final Creator<MessageJumpInfo> CREATOR = new Creator<MessageJumpInfo>() {
        @Override
        public MessageJumpInfo createFromParcel(Parcel in) {
            return new MessageJumpInfo(in);
        }

        @Override
        public MessageJumpInfo[] newArray(int size) {
            return new MessageJumpInfo[size];
        }
    };
}
