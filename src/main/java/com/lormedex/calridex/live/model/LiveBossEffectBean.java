/*
 * Holds an animation resource entry (name, activity id, url, version and md5) that moves between
 * components as a Parcelable.
 */
package com.lormedex.calridex.live.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 土豪{贵宾}进场动画资源实体
 *
 */
public class LiveBossEffectBean implements Parcelable {

    public String name;
    public String activityId;
    public String url;
    public String version;
    public String md5;

    public LiveBossEffectBean() {

    }

    /**
     * Reads the five strings in the exact order writeToParcel writes them. A new field must go in
     * the same spot on both sides, or later values shift into the wrong fields.
     */
    protected LiveBossEffectBean(Parcel in) {
        name = in.readString();
        activityId = in.readString();
        url = in.readString();
        version = in.readString();
        md5 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(activityId);
        dest.writeString(url);
        dest.writeString(version);
        dest.writeString(md5);
    }

    /**
     * The Parcelable contract requires this creator to rebuild single instances and arrays.
     */
    public static final Parcelable.Creator<LiveBossEffectBean> CREATOR = new Parcelable.Creator<LiveBossEffectBean>() {
        @Override
        public LiveBossEffectBean createFromParcel(Parcel source) {
            return new LiveBossEffectBean(source);
        }

        @Override
        public LiveBossEffectBean[] newArray(int size) {
            return new LiveBossEffectBean[size];
        }
    };

}
