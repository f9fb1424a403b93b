/*
 * Gson model with three String fields. coin and level are text, not numbers.
 */
package com.lormedex.calridex.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * 精简版用户信息
 */
public class UserInfoLite {

    @SerializedName(value = "coin")
    public String coin;

    @SerializedName(value = "level")
    public String level;

    @SerializedName(value = "uid")
    public String uid;
}
