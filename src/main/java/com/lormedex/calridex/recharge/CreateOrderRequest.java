package com.lormedex.calridex.recharge;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 创建充值订单：充值金额（元）
 */
public class CreateOrderRequest extends ChatRoomRequest {

    @SerializedName("money")
    private float money;

    public void setMoney(float money) {
        this.money = money;
    }
}
