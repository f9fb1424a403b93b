/*
 * ChatRoomRequest with a rid string and an int type, each sent under its own name.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class MarkMsgSendedRequest extends ChatRoomRequest {
    @SerializedName("rid")
    public String rid;
    @SerializedName("type")
    public int type;
}
