/*
 * Gson model of one host entry: id, avatar, nickname, fuid and two coin counts.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class ModeratorHostBean {

    @SerializedName("id")
    public String id;
    @SerializedName("headPic")
    public String headPic;
    /**
     * The JSON key is lowercase nickname.
     */
    @SerializedName("nickname")
    public String nickName;
    @SerializedName("fuid")
    public String fuid;

    /**
     * Both coin counts are strings, so parse them before doing arithmetic.
     */
    @SerializedName("earnCoinRoom")
    public String earnCoinRoom;//自己贡献给主播的爱心数
    @SerializedName("earnCoin")
    public String earnCoin;//总爱心贡献数目

}
