/*
 * Adds an integer page number to ChatRoomRequest, under the Gson key page.
 */
package com.zenlemex.chatapp.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class OtherUserNextRequest extends ChatRoomRequest {
    @SerializedName("page")
    public int page;
}
