/*
 * ChatRoomRequest with two strings, mid and rid, each serialized under the key of its own name.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class MarkAnchorOfflineRequest extends ChatRoomRequest {
    @SerializedName("mid")
    public String mid;
    @SerializedName("rid")
    public String rid;
}
