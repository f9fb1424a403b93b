package com.zenlemex.chatapp.liveroom.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 房间内快捷消息：type 1 为爱心，2 为普通
 */
public class SendMsgRequest extends ChatRoomRequest {

    @SerializedName("rid")
    public String rid;

    @SerializedName("type")
    public int type;
}
