package com.gj.rong.room.model;

import com.google.gson.annotations.SerializedName;

import lib.app.net.http.request.ChatRoomRequest;

public class RoomInfoRequest extends ChatRoomRequest {
    @SerializedName("roomId")
    public String roomId;
    @SerializedName("type")
    public Integer type;
    @SerializedName("needExtraInfo")
    public Integer needExtraInfo;

}
