/*
 * ChatRoomRequest sending a rid with screenHeight and screenWidth. Gson always writes primitive
 * ints, so sizes that are never set go out as 0.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class ReportLiveScreenRequest extends ChatRoomRequest {
    @SerializedName("rid")
    public String rid;
    @SerializedName("screenHeight")
    public int screenHeight;
    @SerializedName("screenWidth")
    public int screenWidth;
}
