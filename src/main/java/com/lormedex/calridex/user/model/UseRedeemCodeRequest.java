package com.lormedex.calridex.user.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 使用兑换码的请求参数
 */
public class UseRedeemCodeRequest extends ChatRoomRequest {

    /**
     * 兑换码
     */
    @SerializedName("code")
    public String code;
}
