package com.zenlemex.chatapp.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 视频约会开关：1 开启，0 关闭
 */
public class SwitchVideoDateRequest extends ChatRoomRequest {

    @SerializedName("type")
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
