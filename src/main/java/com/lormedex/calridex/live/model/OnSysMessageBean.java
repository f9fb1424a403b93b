/*
 * Gson payload for a system notice such as a level-up, with the user, new level, text, a type and
 * an optional jump target.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnSysMessageBean {

    /**
     * uid : 10000
     * nickname : nickname
     * headPic : xxx
     * newLevel : 2
     * msg : 您已升级2级，每提升1级可获得5根羽毛奖励
     * type : -1
     * jumpType : 0
     * jumpUrl :
     */

    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("newLevel")
    public int newLevel;
    @SerializedName("msg")
    public String msg;
    /**
     * type is text, so compare it as a string, for example "-1", and not as a number.
     */
    @SerializedName("type")
    public String type;
    @SerializedName("jumpType")
    public int jumpType;
    @SerializedName("jumpUrl")
    public String jumpUrl;
}
