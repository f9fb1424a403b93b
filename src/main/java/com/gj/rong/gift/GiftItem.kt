package com.gj.rong.gift

/**
 * 一次待播放的礼物动画；同一批礼物按 [groupId] 先后播放
 */
data class GiftItem(
    val giftCounts: Int,
    val vapEffect: String,
    val comboNums: Int,
    val giftId: Int,
    val giftName: String,
    val giftPrice: Int,
    val giftUrl: String,
    val senderId: String,
    val senderName: String,
    val senderAvatar: String,
    val receiverName: String,
    val receiverId: String,
    val showType: Int,
    val groupId: Long = System.currentTimeMillis()
) : Comparable<GiftItem> {

    override fun compareTo(other: GiftItem): Int = groupId.compareTo(other.groupId)
}
