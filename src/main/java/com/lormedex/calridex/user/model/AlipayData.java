/*
 * Gson model that wraps the JSON key "string" in the field str.
 */
package com.lormedex.calridex.user.model;

import com.google.gson.annotations.SerializedName;

public class AlipayData {
    /**
     * 支付宝返回数据
     */
    @SerializedName(value = "string")
    public String str;
}
