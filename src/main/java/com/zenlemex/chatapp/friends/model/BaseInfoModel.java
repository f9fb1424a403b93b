/*
 * Name and title pair mapped from JSON keys of the same names, passable through a Parcel that
 * writes and reads the two strings in the same order.
 */
package com.zenlemex.chatapp.friends.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BaseInfoModel implements Parcelable {
    @SerializedName("name")
    public String name;
    @SerializedName("title")
    public String title;

    @Override
    public String toString() {
        // Produces, for example, BaseInfoModel{name='a', title='b'}; a null field prints as null.
        return "BaseInfoModel{" + "name='" + name + '\'' + ", title='" + title + '\'' + '}';
    }

    public BaseInfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(title);
    }

    /**
     * Reads name then title, matching the write order.
     */
    protected BaseInfoModel(Parcel in) {
        this.name = in.readString();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<BaseInfoModel> CREATOR = new Parcelable.Creator<BaseInfoModel>() {
        @Override
        public BaseInfoModel createFromParcel(Parcel source) {
            return new BaseInfoModel(source);
        }

        @Override
        public BaseInfoModel[] newArray(int size) {
            return new BaseInfoModel[size];
        }
    };
}
