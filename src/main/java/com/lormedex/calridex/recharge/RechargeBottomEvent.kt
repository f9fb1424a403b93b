package com.lormedex.calridex.recharge

/**
 * 选中了充值金额（元），接着选择支付方式
 */
class RechargeBottomEvent(val money: Float)
