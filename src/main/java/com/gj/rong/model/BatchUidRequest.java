/*
 * Chat-room request that adds a toUids string holding several target ids.
 */
package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class BatchUidRequest extends ChatRoomRequest {
    @SerializedName("toUids")
    public String toUids;
}
