/*
 * Request body with one field, momentId, which Gson writes under the key "momentId".
 */
package com.zenlemex.chatapp.dynamic.model.g.d;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 浏览动态的请求参数
 */
public class DynamicViewRequest extends ChatRoomRequest {


    @SerializedName("momentId")
    public long momentId;// 动态瞬间id

}
