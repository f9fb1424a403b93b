package com.zenlemex.chatapp.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 自动视频推荐（自动拨打）开关：1 开启，0 关闭
 */
public class SwitchVideoRecommendRequest extends ChatRoomRequest {

    @SerializedName("status")
    private int status;

    public void setStatus(boolean status) {
        this.status = status ? 1 : 0;
    }
}
