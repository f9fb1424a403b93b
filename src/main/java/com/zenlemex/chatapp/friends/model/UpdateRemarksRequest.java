/*
 * Sets the remark text for the record with the given id.
 */
package com.zenlemex.chatapp.friends.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class UpdateRemarksRequest extends ChatRoomRequest {
    @SerializedName("id")
    public int id;
    @SerializedName("remark")
    public String remark;
}
