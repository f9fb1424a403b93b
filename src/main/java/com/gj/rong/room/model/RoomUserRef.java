/*
 * Chat room request naming one user in one room by roomId and uid.
 */
package com.gj.rong.room.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class RoomUserRef extends ChatRoomRequest {
    @SerializedName("roomId")
    public String roomId;
    @SerializedName("uid")
    public String uid;
}
