/*
 * Holds one message text with a URL and copies both through an Android Parcel, writing and reading
 * them in the same order.
 */
package com.zenlemex.chatapp.live.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveRoomInfoMsgDataBean implements Parcelable {
    public String msg;
    public String url;

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // msg must be written before url because the Parcel constructor reads them in that
        // sequence.
        parcel.writeString(this.msg);
        parcel.writeString(this.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString and readString both handle null, so a missing msg or url comes back as null.
     */
    protected LiveRoomInfoMsgDataBean(Parcel in) {
        this.msg = in.readString();
        this.url = in.readString();
    }

    public static final Creator<LiveRoomInfoMsgDataBean> CREATOR = new Creator<LiveRoomInfoMsgDataBean>() {
        @Override
        public LiveRoomInfoMsgDataBean createFromParcel(Parcel in) {
            return new LiveRoomInfoMsgDataBean(in);
        }

        @Override
        public LiveRoomInfoMsgDataBean[] newArray(int size) {
            return new LiveRoomInfoMsgDataBean[size];
        }
    };
}
