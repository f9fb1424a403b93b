/*
 * Adds an int rid and an int type to a ChatRoomRequest under the keys rid and type.
 */
package com.zenlemex.chatapp.model.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class ShareLinkToFamilyRequest extends ChatRoomRequest {
    @SerializedName("rid")
    public int rid;

    @SerializedName("type")
    public int type;
}
