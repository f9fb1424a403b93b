/*
 * Request body for LiveRoomApi.reportScreenSize; it extends ChatRoomRequest to carry the url, and
 * roomId serialises as rid.
 */
package com.zenlemex.chatapp.live.api;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class ScreenReportRequest extends ChatRoomRequest {
    @SerializedName("rid")
    public String roomId;
    @SerializedName("screenWidth")
    public int screenWidth;
    @SerializedName("screenHeight")
    public int screenHeight;
}
