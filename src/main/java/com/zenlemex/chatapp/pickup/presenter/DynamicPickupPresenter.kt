/*
 * Implements PickupCallback by handing each completed pickup to PickupPresenter.onPickupSuccess,
 * dropping dynamicId.
 */
package com.zenlemex.chatapp.pickup.presenter

import com.gj.basemodule.base.BaseMFragmentActivity
import com.zenlemex.chatapp.friends.model.PickupResult
import com.zenlemex.chatapp.pickup.PickupCallback

open class DynamicPickupPresenter<T>(private val context: BaseMFragmentActivity) :  com.zenlemex.chatapp.friends.PickupPresenter<T>(context), PickupCallback<T> {
    override val activity get() = context

    override fun onPickupCompleted(
        dynamicId: Long,
        ids: Array<String>,
        message: List<PickupResult.MessageBean>,
        totalCoin: Long
    ) = onPickupSuccess(ids, message.toMutableList(), totalCoin)
}
