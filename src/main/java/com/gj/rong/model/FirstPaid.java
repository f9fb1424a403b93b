/*
 * Holds first-payment information, a prompt text and a first-payment flag, parsed by Gson from
 * JSON and passed between Android components as a Parcelable.
 */
package com.gj.rong.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 首次付费信息
 */

public class FirstPaid implements Parcelable {

    /**
     * 首次付费提示内容
     */
    @SerializedName("content")
    public String content;

    /**
     * 是否首次付费
     */
    @SerializedName("isFirst")
    public boolean isFirst;

    public FirstPaid() {

    }

    @Override
    public String toString() {
        return "FirstPaid{" +
                "content='" + content + '\'' +
                ", isFirst=" + isFirst +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        // The flag is stored as one byte, 1 for true and 0 otherwise; the reader maps any non-zero
        // byte back to true.
        dest.writeByte(isFirst ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads content then the flag, matching the write order.
     */
    protected FirstPaid(Parcel in) {
        content = in.readString();
        isFirst = in.readByte() != 0;
    }

    public static final Creator<FirstPaid> CREATOR = new Creator<FirstPaid>() {
        @Override
        public FirstPaid createFromParcel(Parcel source) {
            return new FirstPaid(source);
        }

        @Override
        public FirstPaid[] newArray(int size) {
            return new FirstPaid[size];
        }
    };
}
