package com.gj.rong.conversations.lookup

import com.gj.rong.bean.RongModel
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.reactivex.Observable

/**
 * 查找列表中各会话在 TIM 中的最新数据（最后一条消息、未读数、置顶），略过正在移除的会话
 */
class LatestMessageFinder(private val conversationExistChecker: ConversationExistChecker) {

    fun find(conversations: List<Any>): Observable<List<V2TIMConversation>> {
        return Observable.fromIterable(conversations.filterIsInstance<RongModel>())
            .filter { it.timConversation != null && !conversationExistChecker.exists(it.targetId) }
            .concatMap { model -> latest(model.timConversation.conversationID) }
            .toList()
            .toObservable()
    }

    private fun latest(conversationId: String): Observable<V2TIMConversation> = Observable.create { emitter ->
        V2TIMManager.getConversationManager().getConversation(conversationId, object : V2TIMValueCallback<V2TIMConversation> {
            override fun onSuccess(conversation: V2TIMConversation) {
                emitter.onNext(conversation)
                emitter.onComplete()
            }

            override fun onError(code: Int, desc: String?) {
                emitter.onComplete()
            }
        })
    }
}
