/*
 * Gson result for one page of comments, read from the JSON key "list" into comments.
 */
package com.zenlemex.chatapp.dynamic.model.g;

import com.google.gson.annotations.SerializedName;
import com.zenlemex.chatapp.dynamic.model.DynamicCommentBean;

import java.util.List;

public class CommentListResult {
    @SerializedName("list")
    public List<DynamicCommentBean> comments;// 评论列表

}
