package com.zenlemex.chatapp.liveroom.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 观看上报：上报 id 与来源
 */
public class ViewReportRequest extends ChatRoomRequest {

    @SerializedName("reportId")
    public String reportId;

    @SerializedName("source")
    public String source;
}
