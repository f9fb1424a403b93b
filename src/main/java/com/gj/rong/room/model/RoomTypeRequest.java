package com.gj.rong.room.model;

import com.google.gson.annotations.SerializedName;

import lib.app.net.http.request.BaseRequest;

public class RoomTypeRequest extends BaseRequest {
    @SerializedName("roomId")
    public String roomId;
    @SerializedName("type")
    public int type;
}
