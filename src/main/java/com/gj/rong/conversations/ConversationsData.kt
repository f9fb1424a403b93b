package com.gj.rong.conversations

/**
 * 会话列表的数据
 */
class ConversationsData(var items: List<Any>)
