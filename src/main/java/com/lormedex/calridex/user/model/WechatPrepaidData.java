/*
 * Gson model holding the prepay parameters that a WeChat payment call needs.
 */
package com.lormedex.calridex.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON key "package" is a Java keyword, so it is bound to package_. The other keys are renamed
 * to camelCase.
 */
public class WechatPrepaidData {
    /**
     * 签名
     */
    @SerializedName(value = "sign")
    public String sign;

    /**
     * 扩展字段
     */
    @SerializedName(value = "package")
    public String package_;

    /**
     * 订单
     */
    @SerializedName(value = "prepay_id")
    public String prepayId;

    /**
     * 签名时间戳
     */
    @SerializedName(value = "timestamp")
    public String timestamp;

    /**
     * 随机数
     */
    @SerializedName(value = "noncestr")
    public String noncestr;

    /**
     * 商户号
     */
    @SerializedName(value = "partnerid")
    public String partnerId;

    /**
     * 应用appid
     */
    @SerializedName(value = "appid")
    public String appId;
}
