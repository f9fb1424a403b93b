/*
 * Adds a page number, under the JSON key page, to a ChatRoomRequest.
 */
package com.zenlemex.chatapp.model.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class FamilyApplyListRequest extends ChatRoomRequest {
    @SerializedName("page")
    public int page;
}
