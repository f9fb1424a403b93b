package com.gj.rong.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 招呼语的文字
 */
public class Txt implements Parcelable {
    @SerializedName("textId")
    private String textId;
    @SerializedName("content")
    private String content;

    public String getTextId() {
        return textId;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "Txt{" +
                "textId='" + textId + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.textId);
        dest.writeString(this.content);
    }

    public Txt() {
    }

    protected Txt(Parcel in) {
        this.textId = in.readString();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<Txt> CREATOR = new Parcelable.Creator<Txt>() {
        @Override
        public Txt createFromParcel(Parcel source) {
            return new Txt(source);
        }

        @Override
        public Txt[] newArray(int size) {
            return new Txt[size];
        }
    };
}
