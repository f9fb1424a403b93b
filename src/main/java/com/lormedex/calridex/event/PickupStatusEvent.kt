package com.lormedex.calridex.event

/**
 * 自动打招呼内容（文字/语音/图片）设置状态变化事件（EventBus）；为 null 的项表示没有变化
 */
class PickupStatusEvent(
    val textIsSet: Boolean? = null,
    val voiceIsSet: Boolean? = null,
    val imageIsSet: Boolean? = null
)
