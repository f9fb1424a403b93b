package com.gj.rong.conversations

import com.gj.rong.room.model.SimpleRoomData
import com.tencent.imsdk.v2.V2TIMConversation

/**
 * 检查家族聊天室状态（/mf/chatRoom/check）的结果：ok 为 false 时 msg 是失败提示
 */
data class FamilyStatusResult(
    val ok: Boolean,
    val conversation: V2TIMConversation,
    val roomData: SimpleRoomData?,
    val msg: String?
)
