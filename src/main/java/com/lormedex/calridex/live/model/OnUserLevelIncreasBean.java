/*
 * Gson payload announcing a user's new level, with the user's ID and nickname.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

// 等级提升
public class OnUserLevelIncreasBean {

    /**
     * uid : 10000
     * nickname : nickname
     * level : 1
     */
    @SerializedName("uid")
    public String uId;
    @SerializedName("nickname")
    public String nickName;
    public int level;

}
