package com.lormedex.calridex.live.model

/**
 * 本次连续观看过的直播间 rid；从列表重新进入直播时清空
 */
object WatchedRoomList : ArrayList<String>()
