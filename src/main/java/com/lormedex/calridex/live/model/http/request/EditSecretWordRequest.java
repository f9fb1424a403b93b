/*
 * ChatRoomRequest carrying a single string serialized under the JSON key whisper.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class EditSecretWordRequest extends ChatRoomRequest {
    @SerializedName("whisper")
    public String whisper;
}
