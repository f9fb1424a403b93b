/*
 * Gson model of an MVP user's head picture, nickname and uid, nested in the PK end and PK result
 * messages.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class MVPInfo {

    @SerializedName("headPic")
    public String headPic;//头像
    @SerializedName("nickname")
    public String nickname;//昵称
    @SerializedName("uid")
    public String uid;//用户id
}
