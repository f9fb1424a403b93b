package com.zenlemex.chatapp.pickup.presenter

import com.gj.basemodule.base.BaseMFragmentActivity
import com.zenlemex.chatapp.friends.model.PickupResult

open class DynamicPickupPresenter<T>(private val context: BaseMFragmentActivity) :  com.zenlemex.chatapp.friends.PickupPresenter<T>(context), PickupCallback<T> {
    override fun getActivity() = context

    override fun onPickupCompleted(
        dynamicId: Long,
        ids: Array<String>,
        message: MutableList<PickupResult.MessageBean>,
        totalCoin: Long
    ) = onPickupSuccess(ids, message, totalCoin)
}
