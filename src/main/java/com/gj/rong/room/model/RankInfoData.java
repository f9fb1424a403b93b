/*
 * Gson model holding a head picture string and a family frame string, made Parcelable so it can be
 * written to and rebuilt from a Parcel.
 */
package com.gj.rong.room.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RankInfoData implements Parcelable {


    public static final Creator<RankInfoData> CREATOR = new Creator<RankInfoData>() {
        @Override
        public RankInfoData createFromParcel(Parcel in) {
            return new RankInfoData(in);
        }

        @Override
        public RankInfoData[] newArray(int size) {
            return new RankInfoData[size];
        }
    };

    @SerializedName("headPic")
    public String headPic;

    @SerializedName("familyFrame")
    public String familyFrame;

    public RankInfoData() {
    }


    /**
     * Writes headPic then familyFrame; the Parcel constructor reads them back in this same order,
     * so a new field must go at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.headPic);
        dest.writeString(this.familyFrame);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nulls survive the round trip, since readString returns null for a null that writeString
     * wrote.
     */
    protected RankInfoData(Parcel in) {
        this.headPic = in.readString();
        this.familyFrame = in.readString();
    }
}
