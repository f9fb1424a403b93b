package com.zenlemex.chatapp.event;

/**
 * 自动打招呼事件（EventBus）：首页弹窗队列轮到“自动打招呼”时发出，由打招呼页面接收并展示
 */
public final class AutoSayHiEvent {
}
