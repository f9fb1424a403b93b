package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * Body of the mic status switch: the sign of the call and the new status (0 closed, 1 open).
 */
public class RoomSwitchRequest extends ChatRoomRequest {
    @SerializedName("sign")
    private Integer sign;

    @SerializedName("status")
    private Integer status;

    public void setSign(Integer sign) {
        this.sign = sign;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
