package com.gj.rong.room.model;

import com.google.gson.annotations.SerializedName;

import lib.app.net.http.request.ChatRoomRequest;

public class RoomTargetRequest extends ChatRoomRequest {

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("toUid")
    public String toUid;

    @SerializedName("type")
    public Integer type;

}
