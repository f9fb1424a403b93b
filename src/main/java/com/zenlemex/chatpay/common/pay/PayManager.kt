package com.zenlemex.chatpay.common.pay

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * 支付结果的分发：各支付入口（PayDelegate）把结果发到这里，关心结果的页面订阅 payResults()
 */
class PayManager private constructor() {

    companion object {
        @JvmStatic
        val instance: PayManager by lazy { PayManager() }
    }

    private val results = PublishSubject.create<PayResult>()

    /**
     * 支付通道是否完成付款；这里没有真实的支付通道，默认不付款，只有测试自己调用才会改变
     */
    @Volatile
    var channelPays: Boolean = false

    fun payResults(): Observable<PayResult> {
        return results
    }

    fun postResult(result: PayResult) {
        results.onNext(result)
    }
}
