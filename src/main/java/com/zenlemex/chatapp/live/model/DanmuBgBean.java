/*
 * Carries the barrage background value for a live room, read by Gson from the JSON key default and
 * passed between Android components as a Parcelable holding that one string.
 */
package com.zenlemex.chatapp.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * @Description: 弹幕背景
 */
public class DanmuBgBean implements Parcelable {


    /**
     * default is a Java keyword, so the field takes another name and SerializedName maps it back
     * to the JSON key.
     */
    @SerializedName("default")
    public String    defaultX;

    protected DanmuBgBean(Parcel in) {
        defaultX = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(defaultX);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DanmuBgBean> CREATOR = new Creator<DanmuBgBean>() {
        @Override
        public DanmuBgBean createFromParcel(Parcel in) {
            return new DanmuBgBean(in);
        }

        @Override
        public DanmuBgBean[] newArray(int size) {
            return new DanmuBgBean[size];
        }
    };
}
