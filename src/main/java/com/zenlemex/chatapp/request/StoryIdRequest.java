package com.zenlemex.chatapp.request;

import app.security.trust.request.ChatRoomRequest;

/**
 * 按故事 id 请求（详情、点赞、删除）
 */
public class StoryIdRequest extends ChatRoomRequest {
    public String id;
}
