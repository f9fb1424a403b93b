/*
 * Gson request body that adds a target toUid and an integer isLove flag to the fields inherited
 * from ChatRoomRequest.
 */
package com.zenlemex.chatapp.match.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class MatchLoveBean extends ChatRoomRequest {

    @SerializedName("toUid")
    public String toUid;

    @SerializedName("isLove")
    public int isLove;
}
