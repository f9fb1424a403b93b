package com.gj.rong.conversations.lookup

/**
 * Tells whether the conversation list already holds a conversation with the given target id.
 */
interface ConversationExistChecker {
    fun exists(targetId: String): Boolean
}
