package com.gj.rong.conversations

/**
 * 通知会话列表适配器刷新：变化方式和位置（-1 表示整个列表）
 */
data class AdapterUI(val changer: Changer, val pos: Int)
