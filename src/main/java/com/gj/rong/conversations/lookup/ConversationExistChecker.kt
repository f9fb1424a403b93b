package com.gj.rong.conversations.lookup

/**
 * Tells whether the conversation with the given target id is being removed from the list, so that lookups skip it.
 */
interface ConversationExistChecker {
    fun exists(targetId: String): Boolean
}
