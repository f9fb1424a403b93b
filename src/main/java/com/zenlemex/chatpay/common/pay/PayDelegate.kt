package com.zenlemex.chatpay.common.pay

import android.app.Activity
import com.lormedex.calridex.R
import tv.zenlemex.core.util.AppUtils

/**
 * Stand-in for the WeChat Pay / Alipay SDK calls of the payment module: there is no payment channel here, so a
 * payment is answered unpaid (PayManager.channelPays stays false unless a test sets it) and the result is
 * published through PayManager like a real channel callback would be.
 */
class PayDelegate(private val activity: Activity, private val payType: Int) {

    fun payWeixin(payId: String?) {
        pay(payId)
    }

    fun payAlipay(payId: String?) {
        pay(payId)
    }

    fun payQq(orderNo: String?) {
        pay(orderNo)
    }

    /** 银联支付：H5 传来的金额 */
    fun startChinaPay(money: String?) {
        pay(money)
    }

    /** H5 已下好的订单 */
    fun payWithOrder(orderNo: String?) {
        pay(orderNo)
    }

    private fun pay(payId: String?) {
        val paid = PayManager.instance.channelPays && !payId.isNullOrEmpty()
        val message = if (paid) null else activity.getString(R.string.pay_not_completed)
        if (!paid) {
            AppUtils.showTextToast(message)
        }
        PayManager.instance.postResult(PayResult(payType, paid, payId, message))
    }
}
