/*
 * Describes a live room as received from the server and as passed between components: connection
 * endpoints, video stream settings, host info, and PK and guard state. Gson fills the annotated
 * fields by their JSON keys, and the Parcelable part copies most fields through a Parcel in one
 * fixed order. getTargetDomain and resetTargetDomain choose the message-server host from msgIps
 * and msgIp. They share that choice through the default MMKV store under the key "domain", so it
 * outlives any single instance and carries across reconnects.
 */
package com.lormedex.calridex.live.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.mmkv.MMKV;

import java.util.Iterator;
import java.util.List;

import tv.zenlemex.core.util.MmkvHelper;

/**
 * 直播间信息
 */
public class LiveRoomInfoBean implements Parcelable {
    /**
     * This field is static and mutable, so one value is shared by every instance and across rooms.
     * It starts true, and nothing in this class changes it.
     */
    public static boolean NORMAL_FIRST_PING = true;

    public String id; //房间id
    public List<String> adminUids; //管理员id列表
    public LiveRoomOnlineInfoBean onlineInfo; //在线信息
    public String love; //喜欢数
    public String fansGift; //粉丝礼物
    public String barragePrice; //弹幕价格
    public DanmuBgBean danmuBg; //弹幕背景
    public boolean isPlaying;
    public int onlineNum; //在线人数
    public boolean isPk; //是否pk
    public int[] pkTimes;
    public int seats; //座位数
    public boolean hasFamily; //是否家族直播间
    public boolean hasFans;
    public LiveRoomModeratorBean moderator; //房主信息
    public int userType;
    public boolean isGuard; //是否是房间守护用户
    public int fansMedalGiftId; //粉丝礼物id
    public int showCostRank;
    /**
     * "private" is a Java keyword and cannot name a field, so this JSON key is mapped onto
     * privateX.
     */
    @SerializedName("private") public boolean privateX;
    @SerializedName("showOlU") public boolean showOnlineUser; //是否显示在线用户
    @SerializedName("oln") public String onlineNumber; //在线人数
    @SerializedName("msgIp") public String msgIp; //消息服务器IP
    @SerializedName("msgIps") public List<String> msgIps; //消息服务器IP List
    @SerializedName("msgPort") public int msgPort;//消息服务器端口
    @SerializedName("videoMaxNum") public int videoMaxNum;//最大同框视频路数
    @SerializedName("videoUploadNum") public int videoUploadNum;//连播最大视频路数
    @SerializedName("videoPlayFlv") public String videoPlayUrl;//视频播放直播流
    @SerializedName("videoStreamName") public String videoStreamName;//视频播放流名称
    @SerializedName("slideCacheNum") public int slideCacheNum;//预缓存视频个数
    @SerializedName("level") public int level;
    public boolean loved;    //是否心动

    public boolean isHot; //是否热门直播间
    public long flowerNumber; //热度
    public String flowerIp;
    public int flowerPort;

    public String videoPlayDomain;   //视频播放直播流
    public String videoPublishDomain;//视频发布直播流
    public String videoPath;    //视频文件目录路径

    /**
     * Returns without writing when the cached value is still listed. Otherwise it writes the
     * chosen host back, so the next call returns it straight from the cache. Example: msgIps [a,
     * b] with cache "c" returns a and stores a; a later call then returns a at once.
     */
    public String getTargetDomain() {
            // 缓存的域名在列表中则直接使用，否则取列表第一个，列表为空时取 msgIp
            MMKV mmkv = MmkvHelper.INSTANCE.getDefaultMmkv();
            String msgIpCache = mmkv.getString("domain", "");
            String domain = "";
            // An empty cache never counts as a match, even when msgIps contains an empty string.
            if (!msgIpCache.isEmpty() && msgIps != null && msgIps.contains(msgIpCache)) {
                return msgIpCache;
            } else {
                if (msgIps != null && !msgIps.isEmpty() && !TextUtils.isEmpty(msgIps.get(0))) {
                    domain = msgIps.get(0);
                } else {
                    // Reached when msgIps is null or empty, or when its first entry is empty.
                    // msgIp is then stored and returned as it is.
                    domain = msgIp;
                }
            }
            mmkv.putString("domain", domain).apply();
            return domain;
    }

    /**
     * 重置标记位，需要重连的时候使用
     */
    public void resetTargetDomain() {
        // With fewer than two hosts there is nothing to switch to, so the cache is left unchanged.
        if (this.msgIps == null || this.msgIps.size() < 2) {
            return;
        }
        // Going through getTargetDomain first resolves and caches the current host by the same
        // rules before it is replaced.
        String oldDomain = this.getTargetDomain();
        String newDomain = "";
        // Takes the first listed host that differs from the current one. Example: msgIps [a, b, c]
        // with current b stores a, and the next getTargetDomain finds a in the list and returns
        // it. If every entry equals the current host, the empty string is stored and the next
        // lookup falls back to the first entry.
        for (String ip : this.msgIps) {
            if (!oldDomain.equals(ip)) {
                newDomain = ip;
                break;
            }
        }
        MmkvHelper.INSTANCE.getDefaultMmkv().putString("domain", newDomain).apply();
    }

    public LiveRoomInfoBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a field added to one side
     * must be added to the other at the same position. showOnlineUser and showCostRank are not
     * carried, so they read back as false and 0.
     */
    protected LiveRoomInfoBean(Parcel in) {
        id = in.readString();
        // Each boolean travels as one byte; any nonzero byte reads back as true.
        loved = in.readByte() != 0;
        msgIp = in.readString();
        // createStringArrayList pairs with writeStringList, and createIntArray at the end pairs
        // with writeIntArray.
        msgIps = in.createStringArrayList();
        msgPort = in.readInt();
        flowerIp = in.readString();
        flowerPort = in.readInt();
        videoPlayDomain = in.readString();
        videoPublishDomain = in.readString();
        videoPath = in.readString();
        videoStreamName = in.readString();
        videoPlayUrl = in.readString();
        love = in.readString();
        flowerNumber = in.readLong();
        isPlaying = in.readByte() != 0;
        // Nested Parcelables are read with their own class loader and must be written with
        // writeParcelable at the matching position.
        moderator = in.readParcelable(LiveRoomModeratorBean.class.getClassLoader());
        onlineNum = in.readInt();
        userType = in.readInt();
        danmuBg = in.readParcelable(DanmuBgBean.class.getClassLoader());
        barragePrice = in.readString();
        isGuard = in.readByte() != 0;
        hasFamily = in.readByte() != 0;
        hasFans = in.readByte() != 0;
        privateX = in.readByte() != 0;
        onlineInfo = in.readParcelable(LiveRoomOnlineInfoBean.class.getClassLoader());
        adminUids = in.createStringArrayList();
        isHot = in.readByte() != 0;
        fansMedalGiftId = in.readInt();
        fansGift = in.readString();
        isPk = in.readByte() != 0;
        seats = in.readInt();
        level = in.readInt();
        onlineNumber = in.readString();
        videoMaxNum = in.readInt();
        videoUploadNum = in.readInt();
        slideCacheNum = in.readInt();
        pkTimes = in.createIntArray();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeByte(this.loved ? (byte) 1 : (byte) 0);
        dest.writeString(this.msgIp);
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
        dest.writeIntArray(this.pkTimes);
    }

    public static final Parcelable.Creator<LiveRoomInfoBean> CREATOR = new Parcelable.Creator<LiveRoomInfoBean>() {
        @Override
        public LiveRoomInfoBean createFromParcel(Parcel source) {
            return new LiveRoomInfoBean(source);
        }

        @Override
        public LiveRoomInfoBean[] newArray(int size) {
            return new LiveRoomInfoBean[size];
        }
    };
}
