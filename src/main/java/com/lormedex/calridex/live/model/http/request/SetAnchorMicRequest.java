/*
 * ChatRoomRequest with an int opType and a position held as a string, unlike the int positions in
 * other requests.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class SetAnchorMicRequest extends ChatRoomRequest {
    @SerializedName("opType")
    public int opType;
    @SerializedName("position")
    public String position;
}
