/*
 * ChatRoomRequest with three strings, boxId, mid and rid, each sent under the JSON key that
 * matches its field name.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class LiveBoxRequest extends ChatRoomRequest {
    @SerializedName("boxId")
    public String boxId;
    @SerializedName("mid")
    public String mid;
    @SerializedName("rid")
    public String rid;
}
