/*
 * Paged request for the replies under one comment: replyId picks the comment, and lastId is the
 * paging cursor.
 */
package com.zenlemex.chatapp.dynamic.model.g.d;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 评论回复请求参数
 */
public class ReplyListRequest extends ChatRoomRequest {

    @SerializedName("replyId")
    public long replyId;// 评论id

    @SerializedName("lastId")
    public long lastId;// 上一页的最后一条的id

}
