/*
 * Chat room request pairing a nullable Integer value with a String type.
 */
package com.gj.rong.room.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class TypedValue2 extends ChatRoomRequest {

    @SerializedName("value")
    public Integer value;

    @SerializedName("type")
    public String type;

}
