/*
 * Describes a level-up notice for a user from JSON, with its text, the new level and a jump
 * target.
 */
package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

public class LevelUpMsgBean {

    @SerializedName("headPic")
    public String headPic;
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("msg")
    public String msg;
    @SerializedName("type")
    public String type;
    /**
     * newLevel and jumpType are ints, so a missing key leaves 0 rather than null.
     */
    @SerializedName("newLevel")
    public int newLevel;
    @SerializedName("jumpType")
    public int jumpType;
    @SerializedName("jumpUrl")
    public String jumpUrl;
}
