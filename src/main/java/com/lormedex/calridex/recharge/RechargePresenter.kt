/*
 * Drives the recharge screen: it loads the coin balance and the price list into the view, and
 * turns two bus events into a payment. A RechargeBottomEvent stores the chosen amount and opens
 * the choice of method. A RechargeTypeEvent then records the method, asks the repository for an
 * order of that amount, and hands the order's payId to the pay delegate. Pay results subscribed in
 * init are filtered to successful pay type 8, and each one shows a toast and reloads the list.
 * Every stream is disposed at the view's ON_DESTROY.
 */
package com.lormedex.calridex.recharge

import androidx.lifecycle.Lifecycle
import com.lormedex.calridex.R
import com.gj.basemodule.observer.ResponseObserver
import com.zenlemex.chatpay.common.pay.PayDelegate
import com.zenlemex.chatpay.common.pay.PayManager
import com.zenlemex.chatpay.common.pay.PayResult
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import tv.zenlemex.core.util.AppUtils
import java.text.DecimalFormat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargePresenter(
    private val rechargeRepository: RechargeRepository,
    private val rechargeView: RechargeContract.View
) : RechargeContract.Presenter {

    /**
     * Amount set by the last RechargeBottomEvent; it stays 0f if a type event arrives first, and
     * that order would then be created for 0.
     */
    private var money: Float = 0f
    /**
     * Overwritten by useWeixinPay or useAlipayPay before every payOrder call, so this default only
     * matters until the first payment starts.
     */
    private var payType: RechargeType = RechargeType.ZHI_FU_BAO
    override var tmallUrl: String? = null

    // pay type 8 marks payments started from this screen
    val payDelegate: PayDelegate by lazy {
        // Lazy, so the host activity is read when the first payment starts rather than when the
        // presenter is constructed.
        PayDelegate(rechargeView.getHostActivity(), 8)
    }

    init {
        // Subscribing here ties the pay-result stream to the presenter's lifetime; the stream ends
        // at the view's ON_DESTROY.
        subscribePayResults()
    }

    private fun payOrder() {
        rechargeRepository.createOrder(money)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(rechargeView.lifecycle, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<RechargeOrder>() {
                override fun onNext(data: RechargeOrder) {
                    // payType is read when the order response arrives, so the method used is the
                    // one set just before payOrder was called.
                    if (payType == RechargeType.WEI_XIN) {
                        payDelegate.payWeixin(data.payId)
                    } else {
                        payDelegate.payAlipay(data.payId)
                    }
                }
            })
    }

    private fun useWeixinPay() {
        payType = RechargeType.WEI_XIN
        payOrder()
    }

    private fun useAlipayPay() {
        payType = RechargeType.ZHI_FU_BAO
        payOrder()
    }

    private fun showRechargeSuccess() {
        AppUtils.showToastRes(R.string.recharge_success)
        // Reloading fetches a fresh balance, so the view shows the coins just added.
        loadRechargeList()
    }

    private fun subscribePayResults() {
        PayManager.instance.payResults()
            .filter(PaySuccessFilter)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(rechargeView.lifecycle, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<PayResult>() {
                override fun onNext(payResult: PayResult) {
                    if (payResult.isSuccess) {
                        showRechargeSuccess()
                    }
                }
            })
    }

    override fun loadRechargeList() {
        rechargeRepository.getRechargeList()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(rechargeView.lifecycle, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<RechargeBalance>() {
                override fun onNext(response: RechargeBalance) {
                    val moneyType = response.moneyMap.toList()
                    tmallUrl = response.tmallBalance
                    // Each Triple holds the map key, its value, and the key times 100 formatted
                    // with thousands grouping.
                    val items = ArrayList<Triple<String, String, String>>(moneyType.size)
                    for (i in moneyType.indices) {
                        // For key "12.5" this gives 1250f, which "#,###" formats as "1,250"; a
                        // non-numeric key throws here.
                        val money = moneyType[i].first.toFloat() * 100
                        val format = DecimalFormat("#,###")
                        val formatDollar = format.format(money.toDouble())
                        items.add(
                            Triple(
                                moneyType[i].first,
                                moneyType[i].second,
                                formatDollar
                            )
                        )
                    }

                    rechargeView.showBalance(response.coinBalance)
                    rechargeView.showRechargeOptions(items)
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeBottomEvent(event: RechargeBottomEvent) {
        money = event.money
        rechargeView.showRechargeChoices()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeTypeEvent(event: RechargeTypeEvent) {
        // Any type other than ZHI_FU_BAO takes the WeChat path.
        when (event.payType) {
            RechargeType.ZHI_FU_BAO -> useAlipayPay()
            else -> useWeixinPay()
        }
    }

}
