package com.gj.rong.model

/**
 * 会话列表置顶区域的状态（ConversationListViewModel.updateTopItems 计算，TopItemDecoration 绘制）
 */
class TopBean {
    /**
     * 第一条置顶会话的位置，-1 表示没有
     */
    var topPos: Int = -1

    /**
     * 最后一条置顶会话的位置（其后绘制"折叠/展开"栏），-1 表示没有
     */
    var noTopPos: Int = -1

    /**
     * 置顶会话数量
     */
    var topCount: Int = 0

    /**
     * 折叠时从列表中移除的置顶会话数量
     */
    var removedCount: Int = 0

    /**
     * 是否处于折叠置顶模式
     */
    var noTop: Boolean = false

    /**
     * 第一条是否为没有未读消息的置顶会话
     */
    var hasTopHead: Boolean = false

    fun firstTopPosition(): Int = topPos

    fun lastTopPosition(): Int = noTopPos

    fun topCount(): Int = topCount

    fun displayCount(): Int = topCount

    fun hasHeader(): Boolean = hasTopHead
}
