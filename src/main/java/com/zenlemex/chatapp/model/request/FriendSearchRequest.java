/*
 * Adds one id string, under the JSON key id, to a ChatRoomRequest.
 */
package com.zenlemex.chatapp.model.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class FriendSearchRequest extends ChatRoomRequest {
    @SerializedName("id")
    public String id;
}
