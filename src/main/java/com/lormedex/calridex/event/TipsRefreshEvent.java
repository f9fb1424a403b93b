package com.lormedex.calridex.event;

/**
 * 要求刷新顶部提示条事件（EventBus）
 */
public class TipsRefreshEvent {
}
