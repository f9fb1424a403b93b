package com.lormedex.calridex.recharge;

/**
 * 充值支付方式
 */
public enum RechargeType {
    ZHI_FU_BAO,
    WEI_XIN
}
