package com.gj.rong.conversations.provider

/**
 * Tells whether a conversation (by target id) is on the hidden list and must not be shown or touched.
 */
interface ConversationBlockChecker {
    fun isBlocked(targetId: String): Boolean
}
