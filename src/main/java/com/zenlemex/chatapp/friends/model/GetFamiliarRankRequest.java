/*
 * Asks for one page of results for the user named by uid.
 */
package com.zenlemex.chatapp.friends.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class GetFamiliarRankRequest extends ChatRoomRequest {
    @SerializedName("uid")
    public String uid;
    @SerializedName("page")
    public int page;
}
