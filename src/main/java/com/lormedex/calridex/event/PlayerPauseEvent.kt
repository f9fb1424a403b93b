package com.lormedex.calridex.event

/**
 * 列表中的视频预览暂停（true）或恢复（false）
 */
class PlayerPauseEvent(val isPaused: Boolean)
