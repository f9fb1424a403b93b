/*
 * Carries one live-room activity's display settings, progress target, pair list and PK info, and
 * moves them between Android components as a Parcelable. Identity rests on activityId alone:
 * equals and hashCode ignore every other field. A Parcel is read back by position, so
 * writeToParcel and the Parcel constructor must list the fields in exactly the same order and with
 * the same types. CREATOR is the entry point the framework uses to rebuild an instance.
 */
package com.lormedex.calridex.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 星光夜活动的模型
 */
public class LiveRoomActivityBean implements Parcelable {

    public String  activityId;//活动编号
    public String  logo;//活动logo
    public int     activityType;//活动类型，星光夜活动为旧到星光夜活动为老版本2
    public String  boxOpenUrl;//宝箱开启的Url
    public String  logoJumpKey;//点击logo 跳转的key
    public String  logoJumpUrl;//点击logo 跳转Url

    /**
     * 当该值为-1的时候表示当前目标是相比上一次的目标未变
     */
    public int     targetNum;//提醒的目标
    public String  progressBarColor;//进度条背景的颜色
    public String  progressFontColor;//进度条字体的颜色
    public String  progressBgColor;//进度条边框的颜色
    public List<PairInfo> pairInfos;
    public String  pIColorL;
    public String  pIColorR;
    public int     activityPropertyCount;//活动属性的值

    /**
     * 旧版星光夜的参数
     */
    public static final int TYPE_OLD_BLOW=2;
    /**
     * 新版的参数
     */
    public static final int TYPE_NEW_BLOW=4;
    /**
     * 当前目标与上一次进度没有变化
     */
    public static final int SAME_TARGET=-1;

    /**
     * pk结果和pk得分
     */
    public PKInfoBean pkInfo;


    public LiveRoomActivityBean() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        LiveRoomActivityBean that = (LiveRoomActivityBean) obj;

        // Two distinct objects whose activityId is null are never equal, although both hash to 0
        // below; in that case only the same reference matches.
        return activityId != null && activityId.equals(that.activityId);
    }

    @Override
    public int hashCode() {
        return activityId != null ? activityId.hashCode() : 0;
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
        // activityPropertyCount is written here, before pairInfos, and not in declaration order.
        // The constructor reads it at the same position, so moving it on only one side would shift
        // every later read.
        dest.writeInt(this.activityPropertyCount);
        dest.writeList(this.pairInfos);
        dest.writeString(this.pIColorL);
        dest.writeString(this.pIColorR);
        // writeValue stores a type tag with the value, which lets pkInfo be null. The constructor
        // reads it back with the matching readValue.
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
        // The reader always creates a new ArrayList before filling it, so pairInfos is a list
        // instance after unparceling, whatever the sender held.
        this.pairInfos = new ArrayList<PairInfo>();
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
