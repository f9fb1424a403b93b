/*
 * One gallery media item with id, URLs, local path, status, an extra count and a media type where
 * 2 marks video. It can be Java-serialized or sent through a Parcel. The two five-argument
 * constructors differ in argument order: one takes mediaType explicitly and leaves videoUrl null,
 * the other takes videoUrl and forces mediaType to 2.
 */
package com.zenlemex.chatapp.friends.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AlbumBean implements Serializable, Parcelable {
    private int mExtraCount;   // 额外多的数量
    private String full;  // 原图
    private int id;
    private String path;
    private int status;
    private String url;
    private String videoUrl;
    /**
     * Only the videoUrl constructor sets 2 itself; any other value comes from the caller.
     */
    private int mediaType; // 2 视频

    public AlbumBean() {
    }

    public AlbumBean(int id, String url, String path, int status, int mediaType) {
        this.id = id;
        this.url = url;
        this.path = path;
        this.status = status;
        this.mediaType = mediaType;
    }

    /**
     * The third argument here is videoUrl and the fourth is path, unlike the other constructor
     * where the third is path, so mixing them up fills the wrong fields.
     */
    public AlbumBean(int id, String url, String videoUrl, String path, int status) {
        this.id = id;
        this.url = url;
        this.videoUrl = videoUrl;
        this.path = path;
        this.status = status;
        this.mediaType = 2;
    }

    public int getExtraCount() {
        return this.mExtraCount;
    }

    public String getFull() {
        return this.full;
    }

    public int getId() {
        return this.id;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public String getPath() {
        return this.path;
    }

    public int getStatus() {
        return this.status;
    }

    public String getUrl() {
        return this.url;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setExtraCount(int extraCount) {
        this.mExtraCount = extraCount;
    }

    public void setFull(String full) {
        this.full = full;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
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
        // Write order: id, url, path, status, extra count, full, media type, video url. The Parcel
        // constructor reads the same sequence, so a new field must go at the same position in
        // both.
        dest.writeInt(this.id);
        dest.writeString(this.url);
        dest.writeString(this.path);
        dest.writeInt(this.status);
        dest.writeInt(this.mExtraCount);
        dest.writeString(this.full);
        dest.writeInt(this.mediaType);
        dest.writeString(this.videoUrl);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; any mismatch shifts values into the wrong
     * fields.
     */
    protected AlbumBean(Parcel in) {
        this.id = in.readInt();
        this.url = in.readString();
        this.path = in.readString();
        this.status = in.readInt();
        this.mExtraCount = in.readInt();
        this.full = in.readString();
        this.mediaType = in.readInt();
        this.videoUrl = in.readString();
    }

    /**
     * Used by Parcel to rebuild single instances and typed arrays.
     */
    public static final Parcelable.Creator<AlbumBean> CREATOR = new Parcelable.Creator<AlbumBean>() {
        @Override
        public AlbumBean createFromParcel(Parcel source) {
            return new AlbumBean(source);
        }

        @Override
        public AlbumBean[] newArray(int size) {
            return new AlbumBean[size];
        }
    };
}
