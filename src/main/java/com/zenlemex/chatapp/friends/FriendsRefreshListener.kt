package com.zenlemex.chatapp.friends

/**
 * 首页列表页的刷新状态：开始刷新 / 刷新结束
 */
interface FriendsRefreshListener {
    fun onRefreshStart()

    fun onRefreshEnd()
}
