package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * Body of the close-voice-room call: room and close type.
 */
public class RoomSettingRequest extends ChatRoomRequest {
    @SerializedName("roomId")
    private String roomId;

    @SerializedName("type")
    private Integer type;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
