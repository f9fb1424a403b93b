/*
 * Chat-room request that adds a single fid string to the base fields.
 */
package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class FidRequest extends ChatRoomRequest {
    @SerializedName("fid")
    public String fid;
}
