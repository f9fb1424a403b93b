/*
 * Gson request body that carries two uid strings, loveUids and dislikeUids, on top of the
 * ChatRoomRequest fields.
 */
package com.zenlemex.chatapp.match.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class MatchPreferenceBean extends ChatRoomRequest {

    @SerializedName("loveUids")
    public String loveUids;
    @SerializedName("dislikeUids")
    public String dislikeUids;
}
