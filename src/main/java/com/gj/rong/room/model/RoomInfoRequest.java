/*
 * Chat room request naming a roomId, with type and needExtraInfo as boxed Integers that may be
 * left null.
 */
package com.gj.rong.room.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class RoomInfoRequest extends ChatRoomRequest {
    @SerializedName("roomId")
    public String roomId;
    /**
     * Integer rather than int, so an unset value stays null instead of 0.
     */
    @SerializedName("type")
    public Integer type;
    @SerializedName("needExtraInfo")
    public Integer needExtraInfo;

}
