package com.gj.rong.conversations

/**
 * A conversation operation of the IM SDK (load, pin, delete) failed; the message says which and why.
 */
class RongConversationException(message: String) : Exception(message)
