package com.zenlemex.chatapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * 送礼广播（最近一条礼物，ApiUrls.getLastGift）
 */
public class FriendGiftModel {
    /**
     * 1 礼物广播 4 家族红包
     */
    @SerializedName("broadType")
    public int broadType;
    /**
     * 1 社交礼物 2 幸运宝箱 4 社交礼物（另一种颜色） 5 帝王礼物
     */
    @SerializedName("showType")
    public int showType;
    @SerializedName("uid")
    public String uid;
    @SerializedName("uNickname")
    public String uNickname;
    @SerializedName("tNickname")
    public String tNickname;
    @SerializedName("vipLevel")
    public int vipLevel;
    @SerializedName("num")
    public int num;
    @SerializedName("giftName")
    public String giftName;
    @SerializedName("img")
    public String img;
    @SerializedName("totalCoin")
    public long totalCoin;
    /**
     * 聊天室（家族）id，0 表示不在聊天室送出
     */
    @SerializedName("roomId")
    public long roomId;
    @SerializedName("roomName")
    public String roomName;

    /**
     * 是否显示礼物价值
     */
    public boolean ifNeedToShowGiftValue() {
        return totalCoin > 0;
    }
}
