package app.chat.model

import com.tencent.imsdk.v2.V2TIMConversation

/**
 * TIM 会话有更新；isNew 为 true 表示新增会话
 */
class ConversationsUpdatedEvent(val conversations: List<V2TIMConversation>, val isNew: Boolean)
