package com.zenlemex.chatapp.model;

import com.google.gson.annotations.SerializedName;
import com.lormedex.calridex.response.LoginResponse;

/**
 * 长连接推送 "onUserBlock"：当前账号被封禁，data 为封禁信息
 */
public class UserBlockResult {
    @SerializedName("data")
    private LoginResponse.BlockUserInfoDTO data;

    public LoginResponse.BlockUserInfoDTO getData() {
        return data;
    }
}
