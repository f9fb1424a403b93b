/*
 * Holds up to eleven message entries that Gson reads from a JSON object keyed by fixed numeric
 * strings, with one field per key. getMessageMap turns the non-null fields into a map keyed by the
 * same numbers as Integers. The Parcelable methods carry the eleven fields across an Android
 * Parcel in a fixed order. The map itself never travels through the Parcel; each getMessageMap
 * call rebuilds it from the fields.
 */
package com.zenlemex.chatapp.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class LiveRoomInfoMessageBean implements Parcelable {

    /**
     * Each field binds to one JSON key; a key absent from the JSON leaves its field null, and
     * getMessageMap then skips it.
     */
    @SerializedName("0")
    public LiveRoomInfoMsgDataBean _0;

    @SerializedName("1")
    public LiveRoomInfoMsgDataBean _1;

    @SerializedName("2")
    public LiveRoomInfoMsgDataBean _2;

    @SerializedName("3")
    public LiveRoomInfoMsgDataBean _3;

    @SerializedName("60")
    public LiveRoomInfoMsgDataBean _60;

    @SerializedName("120")
    public LiveRoomInfoMsgDataBean _120;

    @SerializedName("240")
    public LiveRoomInfoMsgDataBean _240;

    @SerializedName("300")
    public LiveRoomInfoMsgDataBean _300;

    @SerializedName("600")
    public LiveRoomInfoMsgDataBean _600;

    @SerializedName("900")
    public LiveRoomInfoMsgDataBean _900;

    @SerializedName("1800")
    public LiveRoomInfoMsgDataBean _1800;

    /**
     * The same instance is reused rather than reallocated, so every getMessageMap call returns
     * this object, and a map a caller kept from an earlier call changes when the method runs
     * again.
     */
    private Map<Integer, LiveRoomInfoMsgDataBean> msgList = new HashMap<>();

    // Rebuilds the map from the non-null entries, keyed by their JSON key.
    public Map<Integer, LiveRoomInfoMsgDataBean> getMessageMap() {
        // Clearing first drops entries whose public field has since been set to null; for JSON
        // {"0":{...},"60":{...}} the result has exactly the keys 0 and 60, so its size is 2.
        msgList.clear();
        if (_0 != null) {
            msgList.put(0, _0);
        }
        if (_1 != null) {
            msgList.put(1, _1);
        }
        if (_2 != null) {
            msgList.put(2, _2);
        }
        if (_3 != null) {
            msgList.put(3, _3);
        }
        if (_60 != null) {
            msgList.put(60, _60);
        }
        if (_120 != null) {
            msgList.put(120, _120);
        }
        if (_240 != null) {
            msgList.put(240, _240);
        }
        if (_300 != null) {
            msgList.put(300, _300);
        }
        if (_600 != null) {
            msgList.put(600, _600);
        }
        if (_900 != null) {
            msgList.put(900, _900);
        }
        if (_1800 != null) {
            msgList.put(1800, _1800);
        }
        // A HashMap keeps no key order, so a caller that needs entries in ascending key order must
        // sort them.
        return msgList;
    }

    /**
     * Plain construction: every entry starts null and msgList starts empty.
     */
    public LiveRoomInfoMessageBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records a marker for a null entry, so absent fields come back null after
        // the round trip. These eleven writes must keep exactly the order of the reads in the
        // Parcel constructor.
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
        // Reads back in write order, using the entry class's loader; reordering either side would
        // put entries into the wrong fields.
        this._0 = in.readParcelable(com.zenlemex.chatapp.live.model.LiveRoomInfoMsgDataBean.class.getClassLoader());
        this._1 = in.readParcelable(com.zenlemex.chatapp.live.model.LiveRoomInfoMsgDataBean.class.getClassLoader());
        this._2 = in.readParcelable(com.zenlemex.chatapp.live.model.LiveRoomInfoMsgDataBean.class.getClassLoader());
        this._3 = in.readParcelable(com.zenlemex.chatapp.live.model.LiveRoomInfoMsgDataBean.class.getClassLoader());
        this._60 = in.readParcelable(com.zenlemex.chatapp.live.model.LiveRoomInfoMsgDataBean.class.getClassLoader());
        this._120 = in.readParcelable(com.zenlemex.chatapp.live.model.LiveRoomInfoMsgDataBean.class.getClassLoader());
        this._240 = in.readParcelable(com.zenlemex.chatapp.live.model.LiveRoomInfoMsgDataBean.class.getClassLoader());
        this._300 = in.readParcelable(com.zenlemex.chatapp.live.model.LiveRoomInfoMsgDataBean.class.getClassLoader());
        this._600 = in.readParcelable(com.zenlemex.chatapp.live.model.LiveRoomInfoMsgDataBean.class.getClassLoader());
        this._900 = in.readParcelable(com.zenlemex.chatapp.live.model.LiveRoomInfoMsgDataBean.class.getClassLoader());
        this._1800 = in.readParcelable(com.zenlemex.chatapp.live.model.LiveRoomInfoMsgDataBean.class.getClassLoader());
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
