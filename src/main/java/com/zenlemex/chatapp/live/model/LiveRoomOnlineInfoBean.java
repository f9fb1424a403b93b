/*
 * Wraps a single int user id so it can be passed through an Android Parcel.
 */
package com.zenlemex.chatapp.live.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveRoomOnlineInfoBean implements Parcelable {
    /**
     * An int rather than a String, so it is written with writeInt and read back with readInt.
     */
    public int uid;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
    }

    /**
     * The only declared constructor takes a Parcel, and CREATOR calls it.
     */
    protected LiveRoomOnlineInfoBean(Parcel in) {
        this.uid = in.readInt();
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
