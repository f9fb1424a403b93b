/*
 * RxJava consumer that blocks the calling thread for 50 ms on each non-null conversation.
 */
package com.gj.rong.conversations.actions

import com.tencent.imsdk.v2.V2TIMConversation

import io.reactivex.functions.Consumer

/**
 * 降流器
 */
object ConversationThrottle : Consumer<V2TIMConversation> {
    override fun accept(conversation: V2TIMConversation?) {
        if (conversation is V2TIMConversation) {
            Thread.sleep(50)
        }
    }
}
