/*
 * Adds one inviteId string, under the JSON key inviteId, to a ChatRoomRequest.
 */
package com.zenlemex.chatapp.model.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class FamilyInviteAcceptRequest extends ChatRoomRequest {
    @SerializedName("inviteId")
    public String inviteId;
}
