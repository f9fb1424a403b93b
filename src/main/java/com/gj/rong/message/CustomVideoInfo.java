/*
 * Holds the optional cover image URL of a moment's video, read by Gson from the JSON key
 * "thumbUrl" and carried through a Parcel as a single string.
 */
package com.gj.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class CustomVideoInfo implements Parcelable {


    /**
     * thumbUrl : 视频封面图
     */

    @SerializedName("thumbUrl")
    @Nullable
    public String thumbUrl;

    public CustomVideoInfo() {
    }

    @Override
    public String toString() {
        return "CustomVideoInfo{" +
                "thumbUrl='" + thumbUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null thumbUrl is written as a null string, and readString in the constructor below
        // returns null for it.
        dest.writeString(this.thumbUrl);
    }

    protected CustomVideoInfo(Parcel in) {
        this.thumbUrl = in.readString();
    }

    /**
     * CustomDynamicExtra's readParcelable call finds this CREATOR when it rebuilds its videoInfo
     * field.
     */
    public static final Parcelable.Creator<CustomVideoInfo> CREATOR = new Parcelable.Creator<CustomVideoInfo>() {
        @Override
        public CustomVideoInfo createFromParcel(Parcel source) {
            return new CustomVideoInfo(source);
        }

        @Override
        public CustomVideoInfo[] newArray(int size) {
            return new CustomVideoInfo[size];
        }
    };
}
