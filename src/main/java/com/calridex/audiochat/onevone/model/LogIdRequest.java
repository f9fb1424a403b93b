package com.calridex.audiochat.onevone.model;

import com.google.gson.annotations.SerializedName;

import core.common.base.network.request.ChatRoomRequest;

public class LogIdRequest extends ChatRoomRequest {
    @SerializedName("logId")
    public int logId;
}
