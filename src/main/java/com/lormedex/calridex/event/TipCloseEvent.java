package com.lormedex.calridex.event;

/**
 * 顶部提示条被关闭事件（EventBus）：收到后重新判断要显示哪条提示
 */
public class TipCloseEvent {
}
