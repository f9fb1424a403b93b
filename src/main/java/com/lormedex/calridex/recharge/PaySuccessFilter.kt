package com.lormedex.calridex.recharge

import com.zenlemex.chatpay.common.pay.PayResult
import app.logging.core.Log2
import io.reactivex.functions.Predicate

// keeps only successful payments of pay type 8, the type used by the recharge screen
internal object PaySuccessFilter : Predicate<PayResult> {
    override fun test(payResult: PayResult): Boolean {
        Log2.log("过滤支付结果:$payResult")
        // Failed results and results of any other pay type never reach the recharge subscriber.
        return payResult.isSuccess && payResult.payType == 8
    }
}
