package com.zenlemex.chatpay.common.pay

/**
 * 一次支付的结果：payType 发起支付的业务类型（如充值页为 8），isSuccess 是否支付成功
 */
data class PayResult(
    val payType: Int,
    val isSuccess: Boolean,
    val payId: String?,
    val message: String?
)
