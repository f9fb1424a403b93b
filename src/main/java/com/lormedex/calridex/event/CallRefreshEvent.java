package com.lormedex.calridex.event;

/**
 * 通话服务刷新事件（EventBus）：收到后（已登录时）重新连接消息服务并启动通话服务
 */
public class CallRefreshEvent {
}
