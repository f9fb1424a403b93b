/*
 * Request body with a single id, which Gson writes under the key "id".
 */
package com.zenlemex.chatapp.dynamic.model.g.d;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 删除的请求参数
 */
public class DeleteRequest2 extends ChatRoomRequest {

    @SerializedName("id")
    public long id;

}
