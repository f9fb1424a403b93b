package com.calridex.audiochat.onevone.model;

import com.google.gson.annotations.SerializedName;

import core.common.base.network.request.ChatRoomRequest;

public class AcceptCallResult2 extends ChatRoomRequest {
    @SerializedName("accept")
    public int accept;
}
