package app.chat.model.event

import com.tencent.imsdk.v2.V2TIMConversation

/**
 * 会话被删除
 */
class ConversationDeleteEvent(val conversation: V2TIMConversation)
