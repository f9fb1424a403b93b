package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * Body of the mic-seat mute call: room, seat, the sign of the call and the action (1 mute, 0 unmute).
 */
public class RoomConfigRequest extends ChatRoomRequest {
    @SerializedName("sign")
    private Integer sign;

    @SerializedName("roomId")
    private String roomId;

    @SerializedName("seatIndex")
    private Integer seatIndex;

    @SerializedName("action")
    private Integer action;

    public void setSign(Integer sign) {
        this.sign = sign;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSeatIndex(Integer seatIndex) {
        this.seatIndex = seatIndex;
    }

    public void setAction(Integer action) {
        this.action = action;
    }
}
