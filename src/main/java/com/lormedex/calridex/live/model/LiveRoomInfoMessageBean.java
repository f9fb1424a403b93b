/*
 * Receives a room's timed messages as a JSON object with numeric keys and turns the entries that
 * are present into a map keyed by those numbers. Gson fills one field per known key, and loadList
 * then gathers the non-null fields into msgList. Only the eleven fields travel through a Parcel,
 * in a fixed order, so after unparceling the map must be rebuilt by calling loadList.
 */
package com.lormedex.calridex.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播间定时消息
 */
public class LiveRoomInfoMessageBean implements Parcelable {
    /**
     * Initialized at declaration, so it exists after every constructor, including the Parcel one.
     * It is not written to the Parcel.
     */
    private Map<Integer, LiveRoomInfoMsgDataBean> msgList = new HashMap<>();

    /**
     * Each JSON key maps onto one field, and Gson skips any key not listed here.
     */
    @SerializedName("0") public LiveRoomInfoMsgDataBean _0;
    @SerializedName("1") public LiveRoomInfoMsgDataBean _1;
    @SerializedName("2") public LiveRoomInfoMsgDataBean _2;
    @SerializedName("3") public LiveRoomInfoMsgDataBean _3;
    @SerializedName("60") public LiveRoomInfoMsgDataBean _60;
    @SerializedName("120")public LiveRoomInfoMsgDataBean _120;
    @SerializedName("240")public LiveRoomInfoMsgDataBean _240;
    @SerializedName("300")public LiveRoomInfoMsgDataBean _300;
    @SerializedName("600")public LiveRoomInfoMsgDataBean _600;
    @SerializedName("900")public LiveRoomInfoMsgDataBean _900;
    @SerializedName("1800")public LiveRoomInfoMsgDataBean _1800;

    public LiveRoomInfoMessageBean() {
    }
    
    /**
     * Clears and refills the same map instance on every call, so a map returned earlier changes as
     * well. Null fields are skipped: with only _0 and _60 set, the result holds keys 0 and 60.
     * HashMap keeps no key order, so callers that need ascending keys must sort them.
     */
    public Map<Integer, LiveRoomInfoMsgDataBean> loadList(){
        this.msgList.clear();
        if(this._0 != null){
            msgList.put(0, this._0);
        }
        
        if (this._1 != null) {
            msgList.put(1, this._1);
        }
        
        if(this._2 != null){
            msgList.put(2, this._2);
        }
        
        if(this._3 != null){
            msgList.put(3, this._3);
        }
        
        if(this._60 != null){
            msgList.put(60, this._60);
        }
        
        if(this._120 != null){
            msgList.put(120, this._120);
        }
        if(this._240 != null){
            msgList.put(240, this._240);
        }
        if(this._300 != null){
            msgList.put(300, this._300);
        }
        if(this._600 != null){
            msgList.put(600, this._600);
        }
        if(this._900 != null){
            msgList.put(900, this._900);
        }
        if(this._1800 != null){
            msgList.put(1800, this._1800);
        }
        return msgList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts a null field, and readParcelable below returns null for it. The
        // eleven writes and the eleven reads must stay in the same order.
        dest.writeParcelable(this._0, flags);
        dest.writeParcelable(this._1, flags);
        dest.writeParcelable(this._2, flags);
        dest.writeParcelable(this._3, flags);
        dest.writeParcelable(this._60, flags);
        dest.writeParcelable(this._120, flags);
        dest.writeParcelable(this._240, flags);
        dest.writeParcelable(this._300, flags);
        dest.writeParcelable(this._600, flags);
        dest.writeParcelable(this._900, flags);
        dest.writeParcelable(this._1800, flags);
    }

    protected LiveRoomInfoMessageBean(Parcel in) {
        this._0 = in.readParcelable(LiveRoomInfoMsgDataBean.class.getClassLoader());
        this._1 = in.readParcelable(LiveRoomInfoMsgDataBean.class.getClassLoader());
        this._2 = in.readParcelable(LiveRoomInfoMsgDataBean.class.getClassLoader());
        this._3 = in.readParcelable(LiveRoomInfoMsgDataBean.class.getClassLoader());
        this._60 = in.readParcelable(LiveRoomInfoMsgDataBean.class.getClassLoader());
        this._120 = in.readParcelable(LiveRoomInfoMsgDataBean.class.getClassLoader());
        this._240 = in.readParcelable(LiveRoomInfoMsgDataBean.class.getClassLoader());
        this._300 = in.readParcelable(LiveRoomInfoMsgDataBean.class.getClassLoader());
        this._600 = in.readParcelable(LiveRoomInfoMsgDataBean.class.getClassLoader());
        this._900 = in.readParcelable(LiveRoomInfoMsgDataBean.class.getClassLoader());
        this._1800 = in.readParcelable(LiveRoomInfoMsgDataBean.class.getClassLoader());
    }

    public static final Creator<LiveRoomInfoMessageBean> CREATOR = new Creator<LiveRoomInfoMessageBean>() {
        @Override
        public LiveRoomInfoMessageBean createFromParcel(Parcel source) {
            return new LiveRoomInfoMessageBean(source);
        }

        @Override
        public LiveRoomInfoMessageBean[] newArray(int size) {
            return new LiveRoomInfoMessageBean[size];
        }
    };
}
