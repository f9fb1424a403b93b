package com.zenlemex.chatpay.common.pay

/**
 * 充值档位：price 价格（元），coin 到账金币，originalPrice 原价（isDiscount 时显示），图标与角标，是否选中
 */
data class RechargeData(
    val price: String?,
    val coin: String?,
    val originalPrice: String? = null,
    val isDiscount: Boolean = false,
    val iconUrl: String? = null,
    val tagUrl: String? = null,
    var isSelected: Boolean = false
)
