/*
 * Chat-room request with a room id and an integer roomType sent under the JSON key type.
 */
package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class RoomTypeRequest extends ChatRoomRequest {
    @SerializedName("type")
    public int roomType;
    @SerializedName("roomId")
    public String roomId;
}
