package com.zenlemex.chatapp.friends

/**
 * 首页列表页（交友、视频约会的各个 tab）刷新的开始与结束，由包着这些页的页面接收
 */
interface FriendsRefreshListener {
    fun onRefreshStart()

    fun onRefreshEnd()
}
