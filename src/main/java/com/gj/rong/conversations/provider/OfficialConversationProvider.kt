/*
 * Looks up one Tencent IM conversation by id and returns it as an RxJava Observable that emits a
 * list of zero or one conversation and then completes. Each method creates a ReplayProcessor,
 * starts the asynchronous getConversation call, and pushes either the result or a
 * RongConversationException into the processor from the SDK callback. Because the processor
 * replays, a subscriber that attaches after the callback has fired still receives the list and the
 * completion.
 */
package com.gj.rong.conversations.provider

import android.text.TextUtils
import com.gj.basemodule.common.ConfigConstants
import com.gj.rong.conversations.RongConversationException
import com.gj.rong.rongTim.Conversation
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import image.loader.log.DebugLog
import io.reactivex.Observable
import io.reactivex.processors.ReplayProcessor

class OfficialConversationProvider {

    fun getGroupConversations(fid: String?): Observable<List<V2TIMConversation>> {
        val publisher = ReplayProcessor.create<List<V2TIMConversation>>()
        // Capacity 1 because each lookup adds at most one conversation.
        val systemConversations = ArrayList<V2TIMConversation>(1)
        // A null or empty fid, or "0", means there is no family, so the method emits an empty list
        // and completes without calling the IM SDK.
        if (TextUtils.isEmpty(fid) || "0" == fid) {
            DebugLog.info(TAG, "无家族")
            publisher.onNext(systemConversations)
            publisher.onComplete()
        } else {
            // For example, fid "123" requests the conversation id "group_123".
            V2TIMManager.getConversationManager().getConversation(String.format("group_%s", fid), object : V2TIMValueCallback<V2TIMConversation> {
                override fun onSuccess(timConversation: V2TIMConversation) {
                    DebugLog.info(TAG, "加载到家族会话1，来自tim,有效消息:" + (timConversation.lastMessage != null))
                    // Unlike getC2cConversations, the conversation is added even when lastMessage
                    // is null; the log only records whether it has one.
                    systemConversations.add(timConversation)
                    publisher.onNext(systemConversations)
                    publisher.onComplete()
                }

                override fun onError(code: Int, desc: String?) {
                    val errorMessage = "加载家族会话失败，code:$code, msg:$desc"
                    DebugLog.error(TAG, errorMessage, true)
                    // On error nothing is emitted, and subscribers receive the exception carrying
                    // code and desc.
                    publisher.onError(RongConversationException(errorMessage))
                }
            })
        }
        return publisher.toObservable()
    }

    fun getC2cConversations(): Observable<List<V2TIMConversation>> {
        val publisher = ReplayProcessor.create<List<V2TIMConversation>>()
        val systemConversations = ArrayList<V2TIMConversation>(1)
        // The id is "c2c_" followed by the companion's targetId, which is read once from
        // ConfigConstants.
        V2TIMManager.getConversationManager().getConversation(String.format("c2c_%s", targetId), object : V2TIMValueCallback<V2TIMConversation> {
            override fun onSuccess(timConversation: V2TIMConversation) {
                // only conversations that already have a message are reported
                if (timConversation.lastMessage != null) systemConversations.add(timConversation)
                publisher.onNext(systemConversations)
                publisher.onComplete()
            }

            override fun onError(code: Int, desc: String?) {
                val errorMessage = "加载小助手失败，code:$code, msg:$desc"
                DebugLog.error(TAG, errorMessage, true)
                publisher.onError(RongConversationException(errorMessage))
            }
        })
        return publisher.toObservable()
    }


    companion object {

        private const val TAG = "RongOfficialConversationProvider"

        @JvmStatic
        val TYPE: Conversation.ConversationType = Conversation.ConversationType.SYSTEM

        @JvmStatic
        val targetId: String = ConfigConstants.timXiaoMiTargetID
    }
}
