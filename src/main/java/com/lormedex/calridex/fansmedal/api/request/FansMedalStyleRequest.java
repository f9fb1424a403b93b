/*
 * Gson parameters for fetching a medal style, adding only the mid key to the ChatRoomRequest
 * fields.
 */
package com.lormedex.calridex.fansmedal.api.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * desc : 获取勋章样式请求接口
 */
public class FansMedalStyleRequest extends ChatRoomRequest {

    @SerializedName("mid")
    public String mid;

}
