/*
 * ChatRoomRequest with one mid string. TiAnchorRequest extends it with a position.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class SocialLiveRequest extends ChatRoomRequest {
    @SerializedName("mid")
    public String mid;
}
