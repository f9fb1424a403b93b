/*
 * Request body that carries a single int videoId on top of the ChatRoomRequest fields.
 */
package com.calridex.audiochat.onevone.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class VideoIdRequest extends ChatRoomRequest {
    @SerializedName("videoId")
    public int videoId;
}
