package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import app.base.net.http.request.ChatRoomRequest;

public class PKIntruderRequest extends ChatRoomRequest {
    @SerializedName("rid")
    public String rid;
}
