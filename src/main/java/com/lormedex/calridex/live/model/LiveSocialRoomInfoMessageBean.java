/*
 * Holds eleven string values keyed in JSON by numbers, with the same keys as the other room-info
 * bean plus 240, and travels between Android components as a Parcelable. The Parcel constructor
 * and writeToParcel must list the fields in the same order.
 */
package com.lormedex.calridex.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveSocialRoomInfoMessageBean implements Parcelable {

    /**
     * Field names are the numeric JSON keys with a leading underscore, since Java identifiers
     * cannot begin with a digit.
     */
    @SerializedName("0")
    public String _0;
    @SerializedName("1")
    public String _1;
    @SerializedName("2")
    public String _2;
    @SerializedName("3")
    public String _3;
    @SerializedName("60")
    public String _60;
    @SerializedName("120")
    public String _120;
    /**
     * Key 240 sits between 120 and 300 in both parcel methods. Keep that position identical on the
     * read side and the write side.
     */
    @SerializedName("240")
    public String _240;
    @SerializedName("300")
    public String _300;
    @SerializedName("600")
    public String _600;
    @SerializedName("900")
    public String _900;
    @SerializedName("1800")
    public String _1800;

    /**
     * Reads in the write order of writeToParcel. A mismatch silently puts values into the
     * neighbouring fields.
     */
    protected LiveSocialRoomInfoMessageBean(Parcel in) {
        _0 = in.readString();
        _1 = in.readString();
        _2 = in.readString();
        _3 = in.readString();
        _60 = in.readString();
        _120 = in.readString();
        _240 = in.readString();
        _300 = in.readString();
        _600 = in.readString();
        _900 = in.readString();
        _1800 = in.readString();
    }

    /**
     * Android rebuilds instances through the protected constructor. newArray returns an array of
     * nulls.
     */
    public static final Creator<LiveSocialRoomInfoMessageBean> CREATOR = new Creator<LiveSocialRoomInfoMessageBean>() {
        @Override
        public LiveSocialRoomInfoMessageBean createFromParcel(Parcel in) {
            return new LiveSocialRoomInfoMessageBean(in);
        }

        @Override
        public LiveSocialRoomInfoMessageBean[] newArray(int size) {
            return new LiveSocialRoomInfoMessageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString accepts null, and the matching readString returns it as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_0);
        dest.writeString(_1);
        dest.writeString(_2);
        dest.writeString(_3);
        dest.writeString(_60);
        dest.writeString(_120);
        dest.writeString(_240);
        dest.writeString(_300);
        dest.writeString(_600);
        dest.writeString(_900);
        dest.writeString(_1800);
    }
}
