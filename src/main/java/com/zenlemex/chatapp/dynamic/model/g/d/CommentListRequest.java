/*
 * Paged comment list request: momentId picks the post, and lastId works as the paging cursor.
 */
package com.zenlemex.chatapp.dynamic.model.g.d;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 评论列表的请求参数
 */
public class CommentListRequest extends ChatRoomRequest {

    @SerializedName("momentId")
    public long momentId;// 动态瞬间id

    @SerializedName("lastId")
    public long lastId;// 上一页的最后一条的id

}
