package com.lormedex.calridex.event;

/**
 * 首页刷新事件（EventBus）
 */
public final class MainRefreshEvent {
}
