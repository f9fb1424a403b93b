/*
 * Adds an fid, an int type and a reason string to a ChatRoomRequest, each under its SerializedName
 * JSON key.
 */
package com.zenlemex.chatapp.model.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class FamilyApplyRequest extends ChatRoomRequest {
    @SerializedName("fid")
    public String fid;

    @SerializedName("type")
    public int type;

    @SerializedName("reason")
    public String reason;
}
