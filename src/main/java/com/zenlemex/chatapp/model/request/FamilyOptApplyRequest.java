/*
 * Adds minId and maxId strings, a uid and an int type to a ChatRoomRequest; both ids are kept as
 * strings, not numbers.
 */
package com.zenlemex.chatapp.model.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class FamilyOptApplyRequest extends ChatRoomRequest {
    @SerializedName("minId")
    public String minId;

    @SerializedName("maxId")
    public String maxId;

    @SerializedName("uid")
    public String uid;

    @SerializedName("type")
    public int type;
}
