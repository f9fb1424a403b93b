package com.zenlemex.chatapp.friends.model;

import com.google.gson.annotations.SerializedName;

/**
 * 视频速配推荐检查（datingRecommendList）：status 为 1 时有可速配的推荐
 */
public class CheckVideoSpeedBean {

    @SerializedName("status")
    public int status;
}
