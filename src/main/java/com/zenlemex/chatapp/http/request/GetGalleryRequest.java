/*
 * Adds a uid to ChatRoomRequest, written by Gson under the key uid.
 */
package com.zenlemex.chatapp.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class GetGalleryRequest extends ChatRoomRequest {
    @SerializedName("uid")
    public String uid;
}
