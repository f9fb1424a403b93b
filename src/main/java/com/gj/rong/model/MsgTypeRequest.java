/*
 * Chat-room request that adds one integer type code to the base fields.
 */
package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class MsgTypeRequest extends ChatRoomRequest {
    @SerializedName("type")
    public int type;
}
