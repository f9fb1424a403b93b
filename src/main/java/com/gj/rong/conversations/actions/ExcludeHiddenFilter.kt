/*
 * Filters an RxJava conversation stream against a block checker given at construction.
 */
package com.gj.rong.conversations.actions

import com.gj.rong.conversations.getTargetId
import com.gj.rong.conversations.provider.ConversationBlockChecker
import com.tencent.imsdk.v2.V2TIMConversation

import io.reactivex.functions.Predicate

/**
 * 过滤已在隐藏列表的会话
 */
class ExcludeHiddenFilter(private val blockChecker: ConversationBlockChecker) : Predicate<V2TIMConversation> {

    override fun test(it: V2TIMConversation): Boolean {
        // Returns true, keeping the conversation, only when the checker says its target id is not
        // blocked.
        return !blockChecker.isBlocked(it.getTargetId())
    }
}
