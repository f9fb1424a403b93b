package app.chat.model.event

/**
 * 会话置顶状态变了
 */
class ConversationTopEvent(val targetId: String, val isTop: Boolean)
