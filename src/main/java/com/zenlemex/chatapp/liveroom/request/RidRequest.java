package com.zenlemex.chatapp.liveroom.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 只带房间 id 的请求
 */
public class RidRequest extends ChatRoomRequest {

    @SerializedName("rid")
    private String rid;

    public void setRid(String rid) {
        this.rid = rid;
    }
}
