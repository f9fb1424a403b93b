/*
 * Turns the Tencent IM callback for pinning or unpinning a conversation into events on a
 * ReplayProcessor, so subscribers receive the model on success or a RongConversationException on
 * failure.
 */
package com.gj.rong.conversations.actions

import app.resources3.R
import com.gj.rong.bean.RongModel
import com.gj.rong.conversations.RongConversationException
import com.tencent.imsdk.v2.V2TIMCallback

import io.reactivex.processors.ReplayProcessor

import tv.zenlemex.core.util.UIUtils

/**
 * 置顶回调
 */
class ToTopCallback(
    private val emitter: ReplayProcessor<RongModel>,
    private val model: RongModel,
    private val toTop: Boolean
) : V2TIMCallback {

    override fun onError(code: Int, desc: String?) {
        // The SDK code and desc are dropped; only toTop picks which localized message the error
        // carries.
        when {
            toTop -> emitter.onError(RongConversationException(UIUtils.getString(R.string.toTop_failed)))//置顶失败
            else -> emitter.onError(RongConversationException(UIUtils.getString(R.string.cancel_toTop_failed)))//取消置顶失败
        }
    }

    override fun onSuccess() {
        emitter.onNext(model)
        emitter.onComplete()
    }

}
