package com.calridex.audiochat.onevone.model;

import com.google.gson.annotations.SerializedName;

import core.common.base.network.request.ChatRoomRequest;

public class VideoIdRequest extends ChatRoomRequest {
    @SerializedName("videoId")
    public int videoId;
}
