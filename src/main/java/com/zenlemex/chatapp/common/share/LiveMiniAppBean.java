/*
 * Carries a flag and two strings that Gson fills from the keys use, mpId and path. It is passed
 * between Android components as a Parcelable, and CREATOR rebuilds it through the protected Parcel
 * constructor.
 */
package com.zenlemex.chatapp.common.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveMiniAppBean implements Parcelable {

    @SerializedName("use")
    public boolean use;
    @SerializedName("mpId")
    public String mpId;
    @SerializedName("path")
    public String path;

    public LiveMiniAppBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 or 0, and is read back as true for any nonzero
        // byte. These three writes must keep the same order as the three reads in the Parcel
        // constructor.
        dest.writeByte(this.use ? (byte) 1 : (byte) 0);
        dest.writeString(this.mpId);
        dest.writeString(this.path);
    }

    protected LiveMiniAppBean(Parcel in) {
        this.use = in.readByte() != 0;
        this.mpId = in.readString();
        this.path = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LiveMiniAppBean> CREATOR = new Creator<LiveMiniAppBean>() {
        @Override
        public LiveMiniAppBean createFromParcel(Parcel source) {
            return new LiveMiniAppBean(source);
        }

        @Override
        public LiveMiniAppBean[] newArray(int size) {
            return new LiveMiniAppBean[size];
        }
    };
}
