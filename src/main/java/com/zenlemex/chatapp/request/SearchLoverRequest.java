package com.zenlemex.chatapp.request;

import app.security.trust.request.ChatRoomRequest;

/**
 * 按用户 id 搜索另一半
 */
public class SearchLoverRequest extends ChatRoomRequest {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
