/*
 * Holds a user's picture, nickname, id, int level and verified flag from JSON; a missing level or
 * flag reads as 0 or false.
 */
package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

public class UserInfoBean {

    @SerializedName("headPic")
    public String headPic;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("uid")
    public String uid;
    @SerializedName("level")
    public int level;
    @SerializedName("verified")
    public boolean verified;
}
