/*
 * Gson model for one entry in the who-liked-me list. It mixes String, boolean and int flags.
 */
package com.lormedex.calridex.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * 谁喜欢了我
 */
public class WhoLikeMeData {

    /**
     * 邂逅ID
     */
    @SerializedName(value = "id")
    public String id;

    /**
     * 用户ID
     */
    @SerializedName(value = "uid")
    public String uid;

    /**
     * 年龄
     */
    @SerializedName(value = "age")
    public String age;

    /**
     * 性别
     */
    @SerializedName(value = "sex")
    public String sex;

    /**
     * 昵称
     */
    @SerializedName(value = "nickname")
    public String nickname;

    /**
     * 头像
     */
    @SerializedName(value = "headPic")
    public String headPic;

    /**
     * 职业
     */
    @SerializedName(value = "job")
    public String job;

    /**
     * 时间
     */
    @SerializedName(value = "time")
    public String time;

    /**
     * 是否看过
     */
    @SerializedName(value = "isRead")
    public boolean isRead;

    /**
     * 是否机器人
     */
    @SerializedName(value = "isManualGreet")
    public int isManualGreet;
    /**
     * 是否真人
     */
    @SerializedName(value = "realPerson")
    public boolean realPerson;
    /**
     * 日期
     */
    @SerializedName(value = "date")
    public String date;

    /**
     * This has no annotation, so it maps to the key "isShowLabel". The initializer makes it false
     * when the key is absent.
     */
    public boolean isShowLabel=false;
}
