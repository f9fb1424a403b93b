/*
 * Keeps only conversations whose type is V2TIM_C2C; every other type is dropped.
 */
package com.gj.rong.conversations.actions

import com.tencent.imsdk.v2.V2TIMConversation

import io.reactivex.functions.Predicate

object C2cConversationFilter : Predicate<V2TIMConversation> {

    override fun test(it: V2TIMConversation): Boolean {
        return it.type == V2TIMConversation.V2TIM_C2C
    }
}
