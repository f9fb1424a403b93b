/*
 * Wraps one int uid and copies it through a Parcel. The only declared constructor reads from a
 * Parcel, so CREATOR is how this class itself creates instances.
 */
package com.lormedex.calridex.live.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 在线信息
 */

public class LiveRoomOnlineInfoBean implements Parcelable {
    public int uid;

    protected LiveRoomOnlineInfoBean(Parcel in) {
        uid = in.readInt();
    }

    /**
     * Must stay in step with the constructor: one int is written and one int is read.
     */
    @Override public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(uid);
    }

    @Override public int describeContents() {
        return 0;
    }

    public static final Creator<LiveRoomOnlineInfoBean> CREATOR = new Creator<LiveRoomOnlineInfoBean>() {
        @Override
        public LiveRoomOnlineInfoBean createFromParcel(Parcel in) {
            return new LiveRoomOnlineInfoBean(in);
        }

        @Override
        public LiveRoomOnlineInfoBean[] newArray(int size) {
            return new LiveRoomOnlineInfoBean[size];
        }
    };
}
