package com.lormedex.calridex.recharge;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a created recharge order: its order number and its payment channel id, both as
 * strings.
 */
public class RechargeOrder {
    @SerializedName("payOrderNum")
    public String payOrderNum; // 充值订单号

    @SerializedName("payId")
    public String payId; // 支付通道ID
}
