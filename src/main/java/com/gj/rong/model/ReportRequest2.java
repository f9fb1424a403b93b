/*
 * Chat-room report request with a free-text reason, an integer reportType sent under the JSON key
 * type, and an fid string.
 */
package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class ReportRequest2 extends ChatRoomRequest {
    @SerializedName("reason")
    public String reason;
    @SerializedName("type")
    public int reportType;
    @SerializedName("fid")
    public String fid;


}
