/*
 * Chat room request that adds one "content" string to what ChatRoomRequest carries.
 */
package com.gj.rong.room.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class MessageContent2 extends ChatRoomRequest {
    @SerializedName("content")
    public String content;
}
