/*
 * Adds an fid, an onlyMember flag and a page number to a ChatRoomRequest under the matching JSON
 * keys.
 */
package com.zenlemex.chatapp.model.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class FamilyDetailRequest extends ChatRoomRequest {
    @SerializedName("fid")
    public String fid;

    @SerializedName("onlyMember")
    public boolean onlyMember;

    @SerializedName("page")
    public int page;
}
