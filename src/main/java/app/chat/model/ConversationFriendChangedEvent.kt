package app.chat.model

import com.gj.rong.bean.RongModel

/**
 * 会话对方的密友状态变了；isChanged 为 true 时需要刷新会话列表
 */
class ConversationFriendChangedEvent(val rongModel: RongModel, val isChanged: Boolean)
