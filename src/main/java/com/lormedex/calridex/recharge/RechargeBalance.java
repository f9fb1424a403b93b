/*
 * Gson model of the user's balances: the coin balance and a second balance, both as strings, plus
 * a money map of recharge amounts keyed by string.
 */
package com.lormedex.calridex.recharge;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class RechargeBalance {

    // 钱包
    @SerializedName("myCoin")
    public String coinBalance;
    // 天猫
    @SerializedName("tmall")
    public String tmallBalance;
    // 充值金额
    @SerializedName("money")
    public HashMap<String, String> moneyMap;

}
