package com.zenlemex.chatapp.event;

/**
 * 请求定位（EventBus）：主页申请定位权限并开始定位
 */
public final class RequestLocationEvent {
}
