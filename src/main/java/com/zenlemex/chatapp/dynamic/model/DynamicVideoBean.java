/*
 * Describes a post's video as Gson reads it: its status, play address and two image addresses. It
 * also holds a playback position that the app sets itself. getCoverUrl picks which image to show.
 * The whole bean, position included, is copied through a Parcel in a fixed field order.
 */
package com.zenlemex.chatapp.dynamic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DynamicVideoBean implements Parcelable {

    @SerializedName(value = "status")
    private int status;
    @SerializedName(value = "videoUrl")
    private String videoUrl;
    @SerializedName(value = "imgUrl")
    private String imgUrl;
    @SerializedName(value = "thumbUrl")
    private String thumbUrl;

    /**
     * Has no SerializedName key. It is set through setCurrentPosition and carried through the
     * Parcel along with the other fields.
     */
    private int currentPosition;

    public DynamicVideoBean() {
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Prefers thumbUrl and falls back to imgUrl when thumbUrl is null or empty. thumbUrl "t.jpg"
     * is returned as is, while thumbUrl "" returns imgUrl, which can itself be null.
     */
    public String getCoverUrl() {
        if (thumbUrl == null || thumbUrl.length() == 0) {
            return imgUrl;
        }
        return thumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five values in this order: an int, three strings, then an int. The Parcel constructor
        // reads exactly the same sequence.
        dest.writeInt(this.status);
        dest.writeString(this.videoUrl);
        dest.writeString(this.imgUrl);
        dest.writeString(this.thumbUrl);
        dest.writeInt(this.currentPosition);
    }

    protected DynamicVideoBean(Parcel in) {
        this.status = in.readInt();
        this.videoUrl = in.readString();
        this.imgUrl = in.readString();
        this.thumbUrl = in.readString();
        this.currentPosition = in.readInt();
    }

    public static final Parcelable.Creator<DynamicVideoBean> CREATOR = new Parcelable.Creator<DynamicVideoBean>() {
        @Override
        public DynamicVideoBean createFromParcel(Parcel source) {
            return new DynamicVideoBean(source);
        }

        @Override
        public DynamicVideoBean[] newArray(int size) {
            return new DynamicVideoBean[size];
        }
    };
}
