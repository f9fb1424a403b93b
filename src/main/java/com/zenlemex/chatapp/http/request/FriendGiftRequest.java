/*
 * Adds a target uid and an integer isOther flag to ChatRoomRequest, under the Gson keys uid and
 * isOther.
 */
package com.zenlemex.chatapp.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class FriendGiftRequest extends ChatRoomRequest {

    @SerializedName("uid")
    public String uid;

    @SerializedName("isOther")
    public int isOther;
}
