/*
 * Request body adding an int accept flag to the base ChatRoomRequest fields, serialized by Gson.
 */
package com.calridex.audiochat.onevone.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class AcceptCallRequest extends ChatRoomRequest {
    @SerializedName("accept")
    public int accept;
}
