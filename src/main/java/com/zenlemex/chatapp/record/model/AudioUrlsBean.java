/*
 * Gson and Parcelable model for one audio item: id, type id, length, url, type name and status. It
 * can be read from JSON and passed between Android components. writeToParcel and the Parcel
 * constructor move the six fields in one fixed order. CREATOR is what lets Android rebuild
 * instances from a Parcel.
 */
package com.zenlemex.chatapp.record.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AudioUrlsBean implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("typeId")
    private int typeId;
    @SerializedName("length")
    private int length;
    @SerializedName("url")
    private String url;
    @SerializedName("typeName")
    private String typeName;
    @SerializedName("status")
    private int status;

    public int getId() {
        return id;
    }

    public int getLength() {
        return length;
    }

    public int getStatus() {
        return status;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read positionally, so this order (id, typeId, length, url, typeName, status)
        // must match the Parcel constructor exactly. A new field must be added at the same
        // position in both methods.
        dest.writeInt(this.id);
        dest.writeInt(this.typeId);
        dest.writeInt(this.length);
        dest.writeString(this.url);
        dest.writeString(this.typeName);
        dest.writeInt(this.status);
    }

    public AudioUrlsBean() {
    }

    /**
     * Reads in exactly the write order. Swapping the first two reads would put the typeId into id,
     * because both are plain ints.
     */
    protected AudioUrlsBean(Parcel in) {
        this.id = in.readInt();
        this.typeId = in.readInt();
        this.length = in.readInt();
        this.url = in.readString();
        this.typeName = in.readString();
        this.status = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR to unmarshal the class.
     */
    public static final Parcelable.Creator<AudioUrlsBean> CREATOR = new Parcelable.Creator<AudioUrlsBean>() {
        @Override
        public AudioUrlsBean createFromParcel(Parcel source) {
            return new AudioUrlsBean(source);
        }

        @Override
        public AudioUrlsBean[] newArray(int size) {
            return new AudioUrlsBean[size];
        }
    };
}
