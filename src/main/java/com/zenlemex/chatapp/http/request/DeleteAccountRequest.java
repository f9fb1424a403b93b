package com.zenlemex.chatapp.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 注销账号（/user/lockAccount）：带短信验证码
 */
public class DeleteAccountRequest extends ChatRoomRequest {
    @SerializedName("vcode")
    private String vcode;

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
