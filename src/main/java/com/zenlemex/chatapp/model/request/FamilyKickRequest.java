/*
 * Adds a uid and a kickAllGuest value to a ChatRoomRequest; kickAllGuest is typed as a String, not
 * a boolean.
 */
package com.zenlemex.chatapp.model.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class FamilyKickRequest extends ChatRoomRequest {
    @SerializedName("uid")
    public String uid;

    @SerializedName("kickAllGuest")
    public String kickAllGuest;
}
