/*
 * Holds one timed message's text and link and copies both through a Parcel, msg first and then
 * url. The constructor reads them back in that same order.
 */
package com.lormedex.calridex.live.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 定时消息的内容
 */

public class LiveRoomInfoMsgDataBean implements Parcelable {
    public String msg; //内容
    public String url; //链接

    /**
     * This is the only declared constructor, so within this class new instances come through
     * CREATOR.
     */
    protected LiveRoomInfoMsgDataBean(Parcel in) {
        msg = in.readString();
        url = in.readString();
    }

    @Override public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(msg);
        parcel.writeString(url);
    }

    @Override public int describeContents() {
        return 0;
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
