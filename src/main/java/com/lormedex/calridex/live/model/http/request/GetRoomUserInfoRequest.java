/*
 * ChatRoomRequest with three string identifiers, mid, rid and uid, each under its own key. Fields
 * left unset stay null.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class GetRoomUserInfoRequest extends ChatRoomRequest {
    @SerializedName("mid")
    public String mid;
    @SerializedName("rid")
    public String rid;
    @SerializedName("uid")
    public String uid;
}
