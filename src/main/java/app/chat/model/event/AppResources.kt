package app.chat.model.event

import com.tencent.imsdk.v2.V2TIMMessage

/**
 * 会话列表收到一条新消息
 */
class AppResources(val message: V2TIMMessage)
