/*
 * Carries a share payload made of a key string, an int rid and an int type. Gson fills it from
 * JSON keys with the same names, and it passes between Android components as a Parcelable.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FamilyLiveShare implements Parcelable {

    @SerializedName("jumpKey")
    public String jumpKey;
    @SerializedName("rid")
    public int rid;
    @SerializedName("type")
    public int type;

    /**
     * Reads in the exact order that writeToParcel writes: string, int, int. Reordering either side
     * shifts every later field.
     */
    protected FamilyLiveShare(Parcel in) {
        jumpKey = in.readString();
        rid = in.readInt();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jumpKey);
        dest.writeInt(rid);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public FamilyLiveShare(String jumpKey, int rid, int type){
        this.jumpKey = jumpKey;
        this.rid = rid;
        this.type = type;
    }

    /**
     * Android needs this public static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<FamilyLiveShare> CREATOR = new Creator<FamilyLiveShare>() {
        @Override
        public FamilyLiveShare createFromParcel(Parcel in) {
            return new FamilyLiveShare(in);
        }

        @Override
        public FamilyLiveShare[] newArray(int size) {
            return new FamilyLiveShare[size];
        }
    };
}
