package com.zenlemex.chatapp.match.model;

import com.google.gson.annotations.SerializedName;

/**
 * 我喜欢的用户
 */
public class MatchUserBean {

    @SerializedName("uid")
    public String uid;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("headPic")
    public String headPic;
}
