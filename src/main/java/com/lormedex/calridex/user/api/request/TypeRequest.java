package com.lormedex.calridex.user.api.request;

import com.google.gson.annotations.SerializedName;

import network.client.core.http.request.ChatRoomRequest;

public class TypeRequest extends ChatRoomRequest {

    @SerializedName("type")
    public int type;
}
