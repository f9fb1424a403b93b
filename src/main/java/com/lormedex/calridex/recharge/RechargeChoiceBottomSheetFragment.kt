package com.lormedex.calridex.recharge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lormedex.calridex.R
import org.greenrobot.eventbus.EventBus

/**
 * 选择支付方式（支付宝 / 微信），选中后发出 RechargeTypeEvent
 */
class RechargeChoiceBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_recharge_choice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btnRechargeAlipay).setOnClickListener { choose(RechargeType.ZHI_FU_BAO) }
        view.findViewById<View>(R.id.btnRechargeWechat).setOnClickListener { choose(RechargeType.WEI_XIN) }
    }

    private fun choose(type: RechargeType) {
        EventBus.getDefault().post(RechargeTypeEvent(type))
        dismiss()
    }
}
