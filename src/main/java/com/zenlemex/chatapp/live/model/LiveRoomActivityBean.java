/*
 * Describes one activity running in a live room, read from JSON and passed between Android
 * components as a Parcelable. Identity rests on activityId alone, because equals and hashCode
 * ignore every other field. An updated bean for the same activity is therefore found by contains
 * or a HashSet lookup. The Parcel constructor reads fields back in exactly the order writeToParcel
 * writes them, including the nested pairInfos list and the pkInfo value.
 */
package com.zenlemex.chatapp.live.model;

import com.lormedex.calridex.live.model.PairInfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomActivityBean implements Parcelable {

    public final static int SAME_TARGET = -1;
    public static final int TYPE_OLD_BLOW = 2;
    public static final int TYPE_NEW_BLOW = 4;

    //活动id
    public String activityId;
    //视频直播logo
    public String logo;
    public int activityType;
    //开箱子的地址
    public String boxOpenUrl;
    //视频直播跳转key
    public String logoJumpKey;
    //视频直播跳转地址
    public String logoJumpUrl;
    public int targetNum;
    public String progressBarColor;
    public String progressFontColor;
    public String progressBgColor;
    public int activityPropertyCount;
    public List<PairInfo> pairInfos;
    public String pIColorL;
    public String pIColorR;

    public PKInfoBean pkInfo;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        LiveRoomActivityBean that = (LiveRoomActivityBean) obj;
        // A null activityId makes this bean unequal to every other instance, and hashCode maps it
        // to 0.
        return activityId != null && activityId.equals(that.activityId);
    }

    @Override
    public int hashCode() {
        return activityId == null ? 0 : activityId.hashCode();
    }

    public LiveRoomActivityBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activityId);
        dest.writeString(this.logo);
        dest.writeInt(this.activityType);
        dest.writeString(this.boxOpenUrl);
        dest.writeString(this.logoJumpKey);
        dest.writeString(this.logoJumpUrl);
        dest.writeInt(this.targetNum);
        dest.writeString(this.progressBarColor);
        dest.writeString(this.progressFontColor);
        dest.writeString(this.progressBgColor);
        dest.writeInt(this.activityPropertyCount);
        // writeList stores each PairInfo through Parcel's generic value writer, so PairInfo must
        // be a type Parcel can write, such as Parcelable or Serializable.
        dest.writeList(this.pairInfos);
        dest.writeString(this.pIColorL);
        dest.writeString(this.pIColorR);
        // writeValue tags the value with its type and accepts null, so readValue returns either
        // null or the rebuilt PKInfoBean.
        dest.writeValue(this.pkInfo);
    }

    protected LiveRoomActivityBean(Parcel in) {
        this.activityId = in.readString();
        this.logo = in.readString();
        this.activityType = in.readInt();
        this.boxOpenUrl = in.readString();
        this.logoJumpKey = in.readString();
        this.logoJumpUrl = in.readString();
        this.targetNum = in.readInt();
        this.progressBarColor = in.readString();
        this.progressFontColor = in.readString();
        this.progressBgColor = in.readString();
        this.activityPropertyCount = in.readInt();
        // A fresh list is created before readList fills it, so the rebuilt bean holds a list even
        // when nothing was written; PairInfo's class loader lets Parcel find that class.
        this.pairInfos = new ArrayList<>();
        in.readList(this.pairInfos, PairInfo.class.getClassLoader());
        this.pIColorL = in.readString();
        this.pIColorR = in.readString();
        this.pkInfo = (PKInfoBean) in.readValue(PKInfoBean.class.getClassLoader());
    }

    public static final Creator<LiveRoomActivityBean> CREATOR = new Creator<LiveRoomActivityBean>() {
        @Override
        public LiveRoomActivityBean createFromParcel(Parcel source) {
            return new LiveRoomActivityBean(source);
        }

        @Override
        public LiveRoomActivityBean[] newArray(int size) {
            return new LiveRoomActivityBean[size];
        }
    };
}
