/*
 * Chat-room request that adds one target toUid string to the base fields.
 */
package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class ToUidRequest extends ChatRoomRequest {
    @SerializedName("toUid")
    public String toUid;

}
