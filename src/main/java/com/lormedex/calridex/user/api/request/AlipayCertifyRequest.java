/*
 * Request for the Alipay certification call, adding the authorization code under the key code.
 */
package com.lormedex.calridex.user.api.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 支付宝认证
 */
public class AlipayCertifyRequest extends ChatRoomRequest {

    @SerializedName("code")
    public String code;
}
