/*
 * ChatRoomRequest with a code string and an int type, each serialized under its own name.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class VideoShareRequest extends ChatRoomRequest {
    @SerializedName("code")
    public String code;
    @SerializedName("type")
    public int type;
}
