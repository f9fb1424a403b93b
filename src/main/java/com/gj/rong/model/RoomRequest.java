/*
 * Chat-room request that carries a roomId string and a separate id string.
 */
package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class RoomRequest extends ChatRoomRequest {
    @SerializedName("roomId")
    public String roomId;
    @SerializedName("id")
    public String id;

}
