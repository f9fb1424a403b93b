package com.zenlemex.chatapp.match.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 视频速配（videoMatch）的请求与返回：会话 id 与动作
 */
public class VideoSpeedDatingBean extends ChatRoomRequest {

    @SerializedName("sessionId")
    private String primaryValue;

    @SerializedName("action")
    private String secondaryValue;

    public VideoSpeedDatingBean(String primaryValue, String secondaryValue) {
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
    }

    public String getPrimaryValue() {
        return primaryValue;
    }

    public String getSecondaryValue() {
        return secondaryValue;
    }
}
