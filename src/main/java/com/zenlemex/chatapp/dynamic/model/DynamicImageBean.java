/*
 * Holds a feed picture's full image and thumbnail addresses, filled by Gson or built from a single
 * url. It implements DynamicMedia's two getters by returning those fields, and it is Parcelable so
 * lists of it can travel inside DynamicBean.
 */
package com.zenlemex.chatapp.dynamic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DynamicImageBean extends DynamicMedia implements Parcelable {

    @SerializedName(value = "thumbUrl")
    public String thumbUrl;
    @SerializedName(value = "imgUrl")
    public String imgUrl;

    public DynamicImageBean() {

    }

    /**
     * Only imgUrl is set; thumbUrl stays null, so getThumbUrl returns null for beans made this
     * way.
     */
    public DynamicImageBean(String url) {
        imgUrl = url;
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String getThumbUrl() {
        return thumbUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // thumbUrl is written before imgUrl, and the Parcel constructor reads them in that order.
        dest.writeString(this.thumbUrl);
        dest.writeString(this.imgUrl);
    }

    protected DynamicImageBean(Parcel in) {
        this.thumbUrl = in.readString();
        this.imgUrl = in.readString();
    }

    public static final Parcelable.Creator<DynamicImageBean> CREATOR = new Parcelable.Creator<DynamicImageBean>() {
        @Override
        public DynamicImageBean createFromParcel(Parcel source) {
            return new DynamicImageBean(source);
        }

        @Override
        public DynamicImageBean[] newArray(int size) {
            return new DynamicImageBean[size];
        }
    };
}
