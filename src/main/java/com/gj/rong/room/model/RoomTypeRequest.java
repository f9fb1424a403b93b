/*
 * Chat room request with a roomId and a primitive int type, which is 0 when never set.
 */
package com.gj.rong.room.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class RoomTypeRequest extends ChatRoomRequest {
    @SerializedName("roomId")
    public String roomId;
    @SerializedName("type")
    public int type;
}
