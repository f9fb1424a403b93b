/*
 * Adds a String type, an int onlyRank and a page number to a ChatRoomRequest under matching JSON
 * keys.
 */
package com.zenlemex.chatapp.model.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class FamilySquareRequest extends ChatRoomRequest {

    @SerializedName("type")
    public String type;

    @SerializedName("onlyRank")
    public int onlyRank;

    @SerializedName("page")
    public int page;
}
