package com.zenlemex.chatapp.liveroom.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 房间请求：房间 id 与进房来源
 */
public class RoomIdRequest extends ChatRoomRequest {

    @SerializedName("rid")
    public String rid;

    @SerializedName("source")
    public String source;
}
