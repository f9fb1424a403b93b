/*
 * Request body that carries only a call's logId on top of the ChatRoomRequest fields.
 */
package com.calridex.audiochat.onevone.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class LogIdRequest extends ChatRoomRequest {
    @SerializedName("logId")
    public int logId;
}
