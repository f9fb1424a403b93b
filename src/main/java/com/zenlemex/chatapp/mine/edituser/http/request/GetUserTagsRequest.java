package com.zenlemex.chatapp.mine.edituser.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 获取标签：type 1 兴趣标签，0 性格标签
 */
public class GetUserTagsRequest extends ChatRoomRequest {
    @SerializedName("type")
    public int type;
    @SerializedName("pager")
    public int pager;
    @SerializedName("pagerSize")
    public int pagerSize;
}
