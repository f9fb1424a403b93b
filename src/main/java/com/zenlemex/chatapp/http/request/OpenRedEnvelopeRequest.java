package com.zenlemex.chatapp.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 领取红包
 */
public class OpenRedEnvelopeRequest extends ChatRoomRequest {

    @SerializedName("redPacketId")
    private String redPacketId;

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }
}
