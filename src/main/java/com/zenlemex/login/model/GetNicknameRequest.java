package com.zenlemex.login.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 随机昵称列表请求：按性别取
 */
public class GetNicknameRequest extends ChatRoomRequest {

    @SerializedName("sex")
    public int sex;
}
