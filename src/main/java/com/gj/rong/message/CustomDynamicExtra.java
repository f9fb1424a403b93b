/*
 * Holds the data for a moment attached to a dynamic message: its id, cover image, text, creation
 * time, type and optional video info. Gson fills it from the JSON keys named in @SerializedName.
 * It is also Parcelable, so it can travel nested inside CustomDynamicMessage's Parcel. The write
 * side and the read side must list the same fields in the same order with the same types.
 */
package com.gj.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CustomDynamicExtra implements Parcelable {


    /**
     * momentId : 动态id
     * thumbnail : 动态首图
     * content : 动态内容
     * addTime : 动态创建时间
     * momentType : 动态类型
     * videoInfo : 视频信息
     */

    @SerializedName("momentId")
    public int momentId;
    @SerializedName("thumbnail")
    public String thumbnail;
    @SerializedName("content")
    public String content;
    @SerializedName("addTime")
    public long addTime;
    @SerializedName("momentType")
    public int momentType;
    @SerializedName("videoInfo")
    public CustomVideoInfo videoInfo;

    /**
     * This no-argument constructor lets code build an instance and set the public fields directly.
     */
    public CustomDynamicExtra() {
    }

    @Override
    public String toString() {
        return "CustomDynamicExtra{" +
                "momentId=" + momentId +
                ", thumbnail='" + thumbnail + '\'' +
                ", content='" + content + '\'' +
                ", addTime=" + addTime +
                ", momentType=" + momentType +
                ", videoInfo=" + videoInfo +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is int, String, String, long, int, Parcelable. The Parcel constructor
        // reads exactly this sequence, and reordering or retyping a field on one side shifts every
        // later read.
        dest.writeInt(this.momentId);
        dest.writeString(this.thumbnail);
        dest.writeString(this.content);
        dest.writeLong(this.addTime);
        dest.writeInt(this.momentType);
        // If videoInfo is null, writeParcelable records a null marker and readParcelable later
        // returns null.
        dest.writeParcelable(this.videoInfo, flags);
    }

    protected CustomDynamicExtra(Parcel in) {
        this.momentId = in.readInt();
        this.thumbnail = in.readString();
        this.content = in.readString();
        this.addTime = in.readLong();
        this.momentType = in.readInt();
        // Passing CustomVideoInfo's class loader lets the Parcel locate that class and its
        // CREATOR.
        this.videoInfo = in.readParcelable(CustomVideoInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<CustomDynamicExtra> CREATOR = new Parcelable.Creator<CustomDynamicExtra>() {
        @Override
        public CustomDynamicExtra createFromParcel(Parcel source) {
            return new CustomDynamicExtra(source);
        }

        @Override
        public CustomDynamicExtra[] newArray(int size) {
            return new CustomDynamicExtra[size];
        }
    };
}
