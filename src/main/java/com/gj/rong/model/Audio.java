package com.gj.rong.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 招呼语的图片或语音
 */
public class Audio implements Parcelable {
    @SerializedName("mediaId")
    private String mediaId;
    @SerializedName("url")
    private String url;
    @SerializedName("duration")
    private long duration;
    /**
     * 语音文件下载到本地的子目录
     */
    @SerializedName("dir")
    private String dir;
    /**
     * 语音文件的本地路径
     */
    private String path;

    public String getMediaId() {
        return mediaId;
    }

    public String getUrl() {
        return url;
    }

    public long getDuration() {
        return duration;
    }

    public String getDir() {
        return dir;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "Audio{" +
                "mediaId='" + mediaId + '\'' +
                ", url='" + url + '\'' +
                ", duration=" + duration +
                ", path='" + path + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mediaId);
        dest.writeString(this.url);
        dest.writeLong(this.duration);
        dest.writeString(this.dir);
        dest.writeString(this.path);
    }

    public Audio() {
    }

    protected Audio(Parcel in) {
        this.mediaId = in.readString();
        this.url = in.readString();
        this.duration = in.readLong();
        this.dir = in.readString();
        this.path = in.readString();
    }

    public static final Parcelable.Creator<Audio> CREATOR = new Parcelable.Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel source) {
            return new Audio(source);
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };
}
