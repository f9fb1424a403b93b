/*
 * Holds the state of one live room as returned on entry: message and flower server addresses,
 * video stream paths, counters, moderator and online data, and permission flags. resolveMsgDomain
 * and switchMsgDomain share one cached domain, stored in the SharedPreferences file
 * LiveRoomInfoBean under the key domain, so the choice outlives this object. switchMsgDomain calls
 * resolveMsgDomain first, then stores a different entry, which the next resolveMsgDomain returns.
 * writeToParcel and the Parcel constructor must list fields in the same order, because a Parcel is
 * read back by position.
 */
package com.zenlemex.chatapp.live.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.basemodule.resources.BaseApp;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Description:直播间信息实体
 */

public class LiveRoomInfoBean implements Parcelable {

    @SerializedName("level")
    public int level;

    @SerializedName("oln")
    public String onlineNumber;

    @SerializedName("showOlU")
    public boolean showOnlineUser;

    public int showCostRank;

    /**
     * 视频最大上传数目
     */
    @SerializedName("videoMaxNum")
    public int videoMaxNum;

    /**
     * 视频已上传数目
     */
    @SerializedName("videoUploadNum")
    public int videoUploadNum;
    /**
     * 视频预加载个数
     */
    @SerializedName("slideCacheNum")
    public int slideCacheNum;

    public String id;

    /**
     * 是否喜爱过主播
     */
    public boolean loved;

    /**
     * 私信ip
     */
    public String msgIp;

    /**
     * 进房间获取到的ip列表
     */
    @SerializedName("msgIps")
    public List<String> msgIps;

    /**
     * 私信端口号
     */
    public int msgPort;


    /**
     * 献花/票 ip
     */
    public String flowerIp;

    /**
     * 献花/票 端口号
     */
    public int flowerPort;


    /**
     * 视频播放域名
     */
    public String videoPlayDomain;

    /**
     * 视频推流域名
     */
    public String videoPublishDomain;

    /**
     * 视频直播间流路径
     */
    public String videoPath;

    /**
     * 视频流名字
     */
    public String videoStreamName;

    /**
     * 视频播放地址
     */
    @SerializedName("videoPlayFlv")
    public String videoPlayUrl;

    /**
     * 爱心数目
     */
    public String love;

    /**
     * 花朵/票数目
     */
    public long flowerNumber;


    /**
     * 表示是否直播间是播放状态
     */
    public boolean isPlaying;

    public LiveRoomModeratorBean moderator;

    /**
     * 在线数目
     */
    public int onlineNum;

    public int userType;

    /**
     * 弹幕背景
     */
    public DanmuBgBean danmuBg;

    /**
     * 弹幕价格
     */
    public String barragePrice;

    public boolean isGuard;
    public boolean hasFamily;
    public boolean hasFans;

    /**
     * private
     */
    @SerializedName("private")
    public boolean privateX;

    /**
     * 在线人数信息
     */
    public LiveRoomOnlineInfoBean onlineInfo;

    public List<String> adminUids;

    public boolean isHot; //是否是热门直播间


    public int fansMedalGiftId;//粉丝勋章礼物id
    public String fansGift;

    public boolean isPk;

    public int seats;

    public LiveRoomInfoBean() {
    }

    /**
     * This field is static and mutable, so one value is shared by every instance in the process,
     * and it is not part of the Parcel.
     */
    public static boolean NORMAL_FIRST_PING = true;

    public int[] pkTimes;

    /**
     * 返回要连接的消息域名：优先使用已缓存且仍在列表中的域名，
     * 否则取列表中的第一个，列表为空时取 msgIp，并缓存结果
     */
    public String resolveMsgDomain() {

        // The default string applies only when nothing is cached yet; BaseApp.appContext must
        // already be set, since it is dereferenced here.
        String savedDomain = BaseApp.appContext.getSharedPreferences("LiveRoomInfoBean", Context.MODE_PRIVATE)
                .getString("domain", "im.livechat.example");

        // The cached domain wins only while the current room still lists it; for example, with
        // msgIps [a, b], a cached b returns b, while a cached c falls through to the else branch.
        if (!savedDomain.isEmpty() && msgIps != null && msgIps.contains(savedDomain)) {
            return savedDomain;
        } else {
            String domain = msgIp;
            // A non-empty first entry takes precedence over msgIp: a cached c with msgIps [a, b]
            // picks a, stores it and returns it, and a null or empty msgIps leaves msgIp as the
            // result.
            if (msgIps != null && !msgIps.isEmpty() && !TextUtils.isEmpty(msgIps.get(0))) {
                domain = msgIps.get(0);
            }
            //缓存一下吧
            BaseApp.appContext.getSharedPreferences("LiveRoomInfoBean", Context.MODE_PRIVATE)
                    .edit()
                    .putString("domain", domain)
                    .apply();
            return domain;
        }
    }

    /**
     * 切换消息域名
     */
    public void switchMsgDomain() {
        // With fewer than two entries there is nothing to switch to, so the cache is left
        // unchanged.
        if (msgIps == null || msgIps.size() < 2) {
            return;
        }
        // resolveMsgDomain may rewrite the cache here, so currentDomain is the value it would
        // return at this moment.
        String currentDomain = resolveMsgDomain();

        String newDomain = "";
        // Takes the first entry that differs from the current domain, so with [a, b] the stored
        // domain alternates a, b, a over repeated calls.
        for (String domain : msgIps) {
            if (!currentDomain.equals(domain)) {
                newDomain = domain;
                break;
            }
        }
        // If every entry equals the current domain, as in [a, a], an empty string is stored;
        // resolveMsgDomain treats an empty cache as a miss and returns the first entry again.
        BaseApp.appContext
                .getSharedPreferences("LiveRoomInfoBean", Context.MODE_PRIVATE)
                .edit()
                .putString("domain", newDomain)
                .apply();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // Each boolean is written as one byte, 1 or 0, and read back as true for any non-zero
        // byte.
        dest.writeByte(this.loved ? (byte) 1 : (byte) 0);
        dest.writeString(this.msgIp);
        // writeStringList also records a null list, and createStringArrayList returns null for it.
        dest.writeStringList(this.msgIps);
        dest.writeInt(this.msgPort);
        dest.writeString(this.flowerIp);
        dest.writeInt(this.flowerPort);
        dest.writeString(this.videoPlayDomain);
        dest.writeString(this.videoPublishDomain);
        dest.writeString(this.videoPath);
        dest.writeString(this.videoStreamName);
        dest.writeString(this.videoPlayUrl);
        dest.writeString(this.love);
        dest.writeLong(this.flowerNumber);
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
        // A nested Parcelable is written with its class name and read back with the matching class
        // loader; a null child round-trips as null.
        dest.writeParcelable(this.moderator, flags);
        dest.writeInt(this.onlineNum);
        dest.writeInt(this.userType);
        dest.writeParcelable(this.danmuBg, flags);
        dest.writeString(this.barragePrice);
        dest.writeByte(this.isGuard ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasFamily ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasFans ? (byte) 1 : (byte) 0);
        dest.writeByte(this.privateX ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.onlineInfo, flags);
        dest.writeStringList(this.adminUids);
        dest.writeByte(this.isHot ? (byte) 1 : (byte) 0);
        dest.writeInt(this.fansMedalGiftId);
        dest.writeString(this.fansGift);
        dest.writeByte(this.isPk ? (byte) 1 : (byte) 0);
        dest.writeInt(this.seats);
        dest.writeInt(this.level);
        dest.writeString(this.onlineNumber);
        dest.writeInt(this.videoMaxNum);
        dest.writeInt(this.videoUploadNum);
        dest.writeInt(this.slideCacheNum);
        // writeIntArray records a null array as a length of -1, and createIntArray returns null
        // for it.
        dest.writeIntArray(this.pkTimes);
    }

    protected LiveRoomInfoBean(Parcel in) {
        this.id = in.readString();
        this.loved = in.readByte() != 0;
        this.msgIp = in.readString();
        this.msgIps = in.createStringArrayList();
        this.msgPort = in.readInt();
        this.flowerIp = in.readString();
        this.flowerPort = in.readInt();
        this.videoPlayDomain = in.readString();
        this.videoPublishDomain = in.readString();
        this.videoPath = in.readString();
        this.videoStreamName = in.readString();
        this.videoPlayUrl = in.readString();
        this.love = in.readString();
        this.flowerNumber = in.readLong();
        this.isPlaying = in.readByte() != 0;
        this.moderator = in.readParcelable(LiveRoomModeratorBean.class.getClassLoader());
        this.onlineNum = in.readInt();
        this.userType = in.readInt();
        this.danmuBg = in.readParcelable(DanmuBgBean.class.getClassLoader());
        this.barragePrice = in.readString();
        this.isGuard = in.readByte() != 0;
        this.hasFamily = in.readByte() != 0;
        this.hasFans = in.readByte() != 0;
        this.privateX = in.readByte() != 0;
        this.onlineInfo = in.readParcelable(LiveRoomOnlineInfoBean.class.getClassLoader());
        this.adminUids = in.createStringArrayList();
        this.isHot = in.readByte() != 0;
        this.fansMedalGiftId = in.readInt();
        this.fansGift = in.readString();
        this.isPk = in.readByte() != 0;
        this.seats = in.readInt();
        this.level = in.readInt();
        this.onlineNumber = in.readString();
        this.videoMaxNum = in.readInt();
        this.videoUploadNum = in.readInt();
        this.slideCacheNum = in.readInt();
        this.pkTimes = in.createIntArray();
    }

    public static final Creator<LiveRoomInfoBean> CREATOR = new Creator<LiveRoomInfoBean>() {
        @Override
        public LiveRoomInfoBean createFromParcel(Parcel in) {
            return new LiveRoomInfoBean(in);
        }

        @Override
        public LiveRoomInfoBean[] newArray(int size) {
            return new LiveRoomInfoBean[size];
        }
    };
}
