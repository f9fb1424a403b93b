package com.zenlemex.chatapp.dynamic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 动态发布者正在直播的信息（DynamicBean.live）
 */
public class DynamicLiveBean implements Parcelable {

    @SerializedName("liveId")
    public String liveId;

    public DynamicLiveBean() {
    }

    protected DynamicLiveBean(Parcel in) {
        this.liveId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.liveId);
    }

    public static final Parcelable.Creator<DynamicLiveBean> CREATOR = new Parcelable.Creator<DynamicLiveBean>() {
        @Override
        public DynamicLiveBean createFromParcel(Parcel source) {
            return new DynamicLiveBean(source);
        }

        @Override
        public DynamicLiveBean[] newArray(int size) {
            return new DynamicLiveBean[size];
        }
    };
}
