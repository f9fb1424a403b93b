package com.lormedex.calridex.recharge

import android.app.Activity
import androidx.lifecycle.LifecycleOwner

/**
 * 充值页
 */
interface RechargeContract {

    interface View : LifecycleOwner {
        /**
         * 金币余额
         */
        fun showBalance(balance: String)

        /**
         * 选择支付方式
         */
        fun showRechargeChoices()

        /**
         * 充值金额列表：金额、说明、金币
         */
        fun showRechargeOptions(data: List<Triple<String, String, String>>)

        fun getHostActivity(): Activity

        fun setPresenter(presenter: Presenter)
    }

    interface Presenter {
        /**
         * 天猫充值地址
         */
        var tmallUrl: String?

        fun loadRechargeList()
    }
}
