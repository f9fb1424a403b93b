/*
 * ChatRoomRequest with a pkId string and an int pkType, each sent under the key of its own name.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class PKUseCard extends ChatRoomRequest {
    @SerializedName("pkId")
    public String pkId;
    @SerializedName("pkType")
    public int pkType;
}
