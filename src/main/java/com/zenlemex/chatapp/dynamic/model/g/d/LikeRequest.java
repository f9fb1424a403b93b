/*
 * Request body that pairs a post's momentId with an int type, both written by Gson under keys of
 * the same name.
 */
package com.zenlemex.chatapp.dynamic.model.g.d;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 点赞请求参数
 */
public class LikeRequest extends ChatRoomRequest {


    @SerializedName("momentId")
    public long momentId;// 动态瞬间id

    @SerializedName("type")
    public int type;// 点赞类型

}
