package com.gj.rong.utils

import app.chat.convertor.MessageSummaryBuilder
import com.gj.rong.message.CustomerMessage
import com.gj.rong.rongTim.MessageContent

/**
 * Title (the sender's name) and one-line summary of a 1-on-1 message, for the in-app notice.
 */
object MessageSummary {
    fun buildSummary(content: MessageContent): Pair<String, String> {
        val title = (content as? CustomerMessage)?.user?.name ?: ""
        return Pair(title, MessageSummaryBuilder.buildSummary(content).text.toString())
    }
}
