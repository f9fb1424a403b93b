package com.gj.rong.conversations

/**
 * 会话列表的变化方式
 */
enum class Changer {
    ALL,
    INSERT,
    CHANGE,
    REMOVE
}
