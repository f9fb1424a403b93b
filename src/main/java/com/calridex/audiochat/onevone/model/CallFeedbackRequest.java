/*
 * Call-feedback body: an int score, the call's int logId, and tagIds packed into a single string.
 */
package com.calridex.audiochat.onevone.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class CallFeedbackRequest extends ChatRoomRequest {
    /**
     * 评分
     */
    @SerializedName("score")
    public int score;
    @SerializedName("logId")
    public int logId;
    @SerializedName("tagIds")
    public String tagIds;
}
