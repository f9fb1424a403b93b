/*
 * Request body for posting a comment; replyId is a boxed Long, so it may stay null, and Gson
 * leaves null fields out by default.
 */
package com.zenlemex.chatapp.dynamic.model.g.d;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 保存评论的请求参数
 */
public class SaveCommentRequest extends ChatRoomRequest {

    @SerializedName("momentId")
    public long momentId;

    @SerializedName("replyId")
    public Long replyId;// Long 类型

    @SerializedName("content")
    public String content;// String 类型

}
