/*
 * Request body that adds a serialized attentionUids string to the chat-room request fields.
 */
package com.lormedex.calridex.common.attention;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class AttentionUidsBean extends ChatRoomRequest {
    @SerializedName("attentionUids")
    public String attentionUids;
}
