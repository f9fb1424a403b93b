package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * Body of the start-voice-room call (the user who opens the room) and of the seats query (the room).
 */
public class RoomQueryRequest extends ChatRoomRequest {
    @SerializedName("uid")
    private String uid;
    @SerializedName("roomId")
    private String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
