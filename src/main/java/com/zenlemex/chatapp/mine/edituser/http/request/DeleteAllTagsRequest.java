package com.zenlemex.chatapp.mine.edituser.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 删除某类（interest / character）的全部标签
 */
public class DeleteAllTagsRequest extends ChatRoomRequest {
    @SerializedName("tagType")
    public String tagType;
}
