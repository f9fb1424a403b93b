package com.zenlemex.chatapp.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 自动打招呼开关：1 开启，-1 关闭
 */
public class AutoPickupSwitchRequest extends ChatRoomRequest {

    @SerializedName("authStatus")
    private int authStatus;

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }
}
