package com.zenlemex.chatapp.live.fragment

/**
 * 房间 id 的参数键
 */
var ROOM_ID: String = "rid"

/**
 * 排行类型的参数键
 */
var RANK_TYPE: String = "rankType"
