/*
 * Holds a notification's text content and its jump key, filled by Gson from the "content" and
 * "jumpKey" keys and passed between Android components as a Parcelable.
 */
package com.gj.rong.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CustomNotifyModel implements Parcelable {

    /**
     * 消息内容
     */
    @SerializedName("content")
    public String content;

    /**
     * 跳转键
     */
    @SerializedName("jumpKey")
    public String jumpKey;

    public CustomNotifyModel() {

    }


    @Override
    public String toString() {
        return "CustomNotifyModel{" +
                "content='" + content + '\'' +
                ", jumpKey='" + jumpKey + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written content first, then jumpKey; the Parcel constructor reads them back
        // in that same order, and null values survive the round trip.
        dest.writeString(content);
        dest.writeString(jumpKey);
    }

    protected CustomNotifyModel(Parcel in) {
        content = in.readString();
        jumpKey = in.readString();
    }

    /**
     * Used by Android to rebuild instances from a Parcel.
     */
    public static final Creator<CustomNotifyModel> CREATOR = new Creator<CustomNotifyModel>() {
        @Override
        public CustomNotifyModel createFromParcel(Parcel source) {
            return new CustomNotifyModel(source);
        }

        @Override
        public CustomNotifyModel[] newArray(int size) {
            return new CustomNotifyModel[size];
        }
    };
}
