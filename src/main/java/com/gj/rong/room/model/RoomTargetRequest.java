/*
 * Chat room request naming a room, a target user by toUid and a type that may be left null.
 */
package com.gj.rong.room.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class RoomTargetRequest extends ChatRoomRequest {

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("toUid")
    public String toUid;

    @SerializedName("type")
    public Integer type;

}
