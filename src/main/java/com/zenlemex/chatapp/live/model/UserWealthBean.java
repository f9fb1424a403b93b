/*
 * Holds a user's wealth and charm levels and a cost from JSON.
 */
package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

public class UserWealthBean {

    /**
     * uid is an int here, unlike the String uid in UserInfoBean, and cost is a long.
     */
    @SerializedName("uid")
    public int uid;
    @SerializedName("wealthLevel")
    public String wealthLevel;
    @SerializedName("charmLevel")
    public String charmLevel;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("cost")
    public long cost;
}
