/*
 * Request carrying only a type code.
 */
package com.zenlemex.chatapp.friends.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class GetAutoPickupVoiceAndTextRequest extends ChatRoomRequest {
    @SerializedName("type")
    public int type;
}
