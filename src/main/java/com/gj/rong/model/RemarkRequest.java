/*
 * Chat-room request that carries a uid and a remark string on top of the base fields.
 */
package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class RemarkRequest extends ChatRoomRequest {
    @SerializedName("uid")
    public String uid;
    @SerializedName("remark")
    public String remark;
}
