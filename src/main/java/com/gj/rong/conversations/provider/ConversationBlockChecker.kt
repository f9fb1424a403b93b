package com.gj.rong.conversations.provider

import com.gj.rong.bean.RongModel

/**
 * The conversations on the hidden list (the pinned ones, which the folded list hides and clearing the list keeps).
 */
interface ConversationBlockChecker {
    val blockedIds: Collection<RongModel>

    fun isBlocked(targetId: String): Boolean
}
