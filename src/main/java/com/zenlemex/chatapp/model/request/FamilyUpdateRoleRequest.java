/*
 * Adds uid, toUid, an int type and an int role to a ChatRoomRequest; the two user ids are strings.
 */
package com.zenlemex.chatapp.model.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class FamilyUpdateRoleRequest extends ChatRoomRequest {
    @SerializedName("uid")
    public String uid;

    @SerializedName("toUid")
    public String toUid;

    @SerializedName("type")
    public int type;

    @SerializedName("role")
    public int role;
}
