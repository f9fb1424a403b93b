/*
 * Gson model of a user profile as the server returns it. It holds display data, prices, auth state
 * and relation flags. Values that look numeric, such as height, weight, the prices and distance,
 * are strings. age, status, userStatus and relationStatus are ints.
 */
package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 服务器返回的用户信息
 */
public class UserDetail {
    /**
     * 是否是认证用户
     */
    @SerializedName("isAuthMobile")
    public boolean isAuthMobile;
    @SerializedName("height")
    public String height;
    @SerializedName("weight")
    public String weight;
    @SerializedName("age")
    public int age;
    @SerializedName("job")
    public String job;
    @SerializedName("signature")
    public String signature;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("location")
    public String location;
    /**
     * sex is a string here, unlike the int sex on UserInfoConfig that QuickReplyHelper compares
     * with 1.
     */
    @SerializedName("sex")
    public String sex;
    @SerializedName("loveState")
    public String loveState;
    /**
     * 备注名
     */
    @SerializedName("remark")
    public String remark;
    @SerializedName("nickname")
    public String nickname;
    /**
     * picture and gallery are separate string lists, and each stays null when its key is missing.
     */
    @SerializedName("picture")
    public List<String> picture;
    @SerializedName("version")
    public String version;
    @SerializedName("gallery")
    public List<String> gallery;
    /**
     * 视频价格
     */
    @SerializedName("videoPrice")
    public String videoPrice;
    /**
     * 语音价格
     */
    @SerializedName("voicePrice")
    public String voicePrice;
    /**
     * 消息价格
     */
    @SerializedName("messagePrice")
    public String messagePrice;
    @SerializedName("rt")
    public long rt;

    @SerializedName("toUid")
    public String toUid;
    /**
     * Preset to "0" so that a missing key leaves a zero string instead of null. An explicit JSON
     * null still overwrites it.
     */
    @SerializedName("videoBean")
    public String videoBean = "0";
    @SerializedName("voiceBean")
    public String voiceBean = "0";

    /**
     * 与当前用户的距离
     */
    @SerializedName("distance")
    public String distance;
    @SerializedName("status")
    public int status;
    @SerializedName("likeReceiveCall")
    public boolean likeReceiveCall;
    @SerializedName("novice")
    public boolean novice;
    @SerializedName("identityVerify")
    public int identityVerify;

    @SerializedName("visible")
    public boolean visible;

    /**
     * 关注
     */
    @SerializedName("attention")
    public boolean attention;
    /**
     * 是否开启位置隐私
     */
    @SerializedName("hideLocation")
    public int hideLocation;

    /**
     * A boolean here, while AuthStatusInfo reads isTPAuth into an int.
     */
    @SerializedName("tpAuth")
    public boolean tpAuth;
    @SerializedName("videoAuth")
    public String videoAuth;
    @SerializedName("voiceAuth")
    public String voiceAuth;

    @SerializedName("userStatus")
    public int userStatus;

    /**
     * 和当前用户的关系状态，-1 时会话页插入一条关系提示
     */
    @SerializedName("relationStatus")
    public int relationStatus;
}
