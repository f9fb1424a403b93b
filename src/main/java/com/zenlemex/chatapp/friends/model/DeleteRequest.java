/*
 * Delete request with boxed id and type, which may stay null, and a separate ids string.
 */
package com.zenlemex.chatapp.friends.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class DeleteRequest extends ChatRoomRequest {

    @SerializedName("id")
    public Integer id;
    @SerializedName("type")
    public Integer type;
    @SerializedName("ids")
    public String ids;
}
