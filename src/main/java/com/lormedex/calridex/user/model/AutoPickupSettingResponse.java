package com.lormedex.calridex.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * Every field is an int code. A missing key leaves Gson's default 0, which reads as 未认证 or 否.
 */
public class AutoPickupSettingResponse {
    /**
     * 认证状态:  -2 审核失败 -1 未选择性别 0 未认证 1 审核中 2 审核成功
     */
    @SerializedName(value = "authStatus")
    public int authStatus;

    /**
     * 文字是否已设置: 0 否 1是
     */
    @SerializedName(value = "textIsSet")
    public int textIsSet;

    /**
     * 语音是否已设置: 0 否 1是
     */
    @SerializedName(value = "audioIsSet")
    public int audioIsSet;

    /**
     * 形象是否已设置: 0 否 1是
     */
    @SerializedName(value = "imageIsSet")
    public int imageIsSet;
}
