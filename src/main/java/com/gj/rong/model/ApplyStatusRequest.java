package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * Body of the leave-mic-seat call: the status the caller's seat goes to.
 */
public class ApplyStatusRequest extends ChatRoomRequest {
    @SerializedName("status")
    private Integer status;

    public void setStatus(Integer status) {
        this.status = status;
    }
}
