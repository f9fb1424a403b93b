package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import app.base.net.http.request.ChatRoomRequest;

public class VideoShareRequest extends ChatRoomRequest {
    @SerializedName("code")
    public String code;
    @SerializedName("type")
    public int type;
}
