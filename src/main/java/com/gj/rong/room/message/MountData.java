/*
 * Describes a mount with an id, a name, action text and per-platform asset strings: plain, SVGA
 * and VAP variants for iOS and Android. Gson fills the private fields through @SerializedName keys
 * that match the field names, and the getters and setters are the only way to reach them. The
 * Parcelable half writes all eight strings in a fixed order, and the Parcel constructor reads them
 * back in that same order, so CREATOR can rebuild a copy after it passes between components.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MountData implements Parcelable {
    @SerializedName("mountId")
    private String mountId;
    @SerializedName("mountName")
    private String mountName;
    @SerializedName("mountAction")
    private String mountAction;

    @SerializedName("iosMount")
    private String iosMount;
    @SerializedName("androidMount")
    private String androidMount;

    @SerializedName("iosSvgaMount")
    private String iosSvgaMount;
    @SerializedName("androidSvgaMount")
    private String androidSvgaMount;
    @SerializedName("androidVapMount")
    private String androidVapMount;


    public String getAndroidMount() {
        return androidMount;
    }

    public String getAndroidSvgaMount() {
        return androidSvgaMount;
    }

    public String getAndroidVapMount() {
        return androidVapMount;
    }

    public String getIosMount() {
        return iosMount;
    }

    public String getIosSvgaMount() {
        return iosSvgaMount;
    }

    public String getMountAction() {
        return mountAction;
    }

    public String getMountId() {
        return mountId;
    }

    public String getMountName() {
        return mountName;
    }

    public void setAndroidMount(String androidMount) {
        this.androidMount = androidMount;
    }

    public void setAndroidSvgaMount(String androidSvgaMount) {
        this.androidSvgaMount = androidSvgaMount;
    }

    public void setAndroidVapMount(String androidVapMount) {
        this.androidVapMount = androidVapMount;
    }

    public void setIosMount(String iosMount) {
        this.iosMount = iosMount;
    }

    public void setIosSvgaMount(String iosSvgaMount) {
        this.iosSvgaMount = iosSvgaMount;
    }

    public void setMountAction(String mountAction) {
        this.mountAction = mountAction;
    }

    public void setMountId(String mountId) {
        this.mountId = mountId;
    }

    public void setMountName(String mountName) {
        this.mountName = mountName;
    }

    /**
     * Gson uses this no-arg constructor when one is present, so any field missing from the JSON
     * stays null.
     */
    public MountData() {
    }



    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format: mountId, mountName, mountAction, iosMount,
     * androidMount, iosSvgaMount, androidSvgaMount, androidVapMount. Any entry may be null,
     * because writeString accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mountId);
        dest.writeString(this.mountName);
        dest.writeString(this.mountAction);
        dest.writeString(this.iosMount);
        dest.writeString(this.androidMount);
        dest.writeString(this.iosSvgaMount);
        dest.writeString(this.androidSvgaMount);
        dest.writeString(this.androidVapMount);
    }

    /**
     * Must read the same eight strings in the same order as writeToParcel, so a new field has to
     * go in at the same position on both sides.
     */
    protected MountData(Parcel in) {
        this.mountId = in.readString();
        this.mountName = in.readString();
        this.mountAction = in.readString();
        this.iosMount = in.readString();
        this.androidMount = in.readString();
        this.iosSvgaMount = in.readString();
        this.androidSvgaMount = in.readString();
        this.androidVapMount = in.readString();
    }

    public static final Creator<MountData> CREATOR = new Creator<MountData>() {
        @Override
        public MountData createFromParcel(Parcel source) {
            return new MountData(source);
        }

        @Override
        public MountData[] newArray(int size) {
            return new MountData[size];
        }
    };

}
