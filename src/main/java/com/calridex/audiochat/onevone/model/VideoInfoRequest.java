/*
 * Request body that carries an int videoId, the same shape as VideoIdRequest.
 */
package com.calridex.audiochat.onevone.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class VideoInfoRequest extends ChatRoomRequest {
    @SerializedName("videoId")
    public int videoId;
}
