package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * Body of the start-voice-room call: the user who opens the room.
 */
public class RoomQueryRequest extends ChatRoomRequest {
    @SerializedName("uid")
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
