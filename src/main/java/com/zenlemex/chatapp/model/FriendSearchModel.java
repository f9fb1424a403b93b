package com.zenlemex.chatapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * 按用户 id 搜索到的用户
 */
public class FriendSearchModel {

    @SerializedName("uid")
    public String uid;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("headPic")
    public String headPic;
}
