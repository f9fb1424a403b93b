/*
 * ChatRoomRequest with an int pos and a string rid. It declares its own rid rather than extending
 * RoomInfoRequest.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 设置主播位置
 */

public class ChangePosRequest extends ChatRoomRequest {
    @SerializedName("pos")
    public int pos;
    @SerializedName("rid")
    public String rid;
}
