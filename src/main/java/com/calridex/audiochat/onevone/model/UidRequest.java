package com.calridex.audiochat.onevone.model;

import com.google.gson.annotations.SerializedName;

import core.common.base.network.request.ChatRoomRequest;

public class UidRequest extends ChatRoomRequest {
    @SerializedName("uid")
    public String uid;
}
