/*
 * Request body that Gson maps from JSON, adding a family id and page number to the chat room
 * request.
 */
package com.zenlemex.chatapp.model.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class FamilySearchRequest extends ChatRoomRequest {
    @SerializedName("fid")
    public String fid;
    /**
     * Stays 0 when the JSON omits "page".
     */
    @SerializedName("page")
    public int page;
}
