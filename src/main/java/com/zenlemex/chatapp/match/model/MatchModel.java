package com.zenlemex.chatapp.match.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 速配状态：action 为 "start"（匹配中）或 "stop"，sessionId 为本次速配的会话
 */
public class MatchModel extends ChatRoomRequest {

    @SerializedName("sessionId")
    public String sessionId;

    @SerializedName("action")
    public String action;

    public MatchModel(String sessionId, String action) {
        this.sessionId = sessionId;
        this.action = action;
    }

    public boolean isStarted() {
        return "start".equals(action);
    }

    /**
     * 回到匹配中
     */
    public void reset() {
        action = "start";
    }

    public void stop() {
        action = "stop";
    }
}
