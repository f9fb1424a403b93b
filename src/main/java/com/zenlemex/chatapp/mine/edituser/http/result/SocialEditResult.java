package com.zenlemex.chatapp.mine.edituser.http.result;

import com.google.gson.annotations.SerializedName;

/**
 * 编辑资料的返回：full 为资料完善后跳转的地址（头像上传时为头像完整地址）
 */
public class SocialEditResult {
    @SerializedName("full")
    public String full;
}
