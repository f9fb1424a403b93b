package com.zenlemex.chatapp.liveroom.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 上下滑切换房间：direction 为 "up" 或 "down"，passMids 为已看过的主播 id（逗号分隔）
 */
public class SlideRequest extends ChatRoomRequest {

    @SerializedName("rid")
    public String rid;

    @SerializedName("direction")
    public String direction;

    @SerializedName("passMids")
    private String passMids;

    public void setPassMids(String passMids) {
        this.passMids = passMids;
    }
}
