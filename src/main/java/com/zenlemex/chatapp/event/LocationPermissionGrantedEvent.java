package com.zenlemex.chatapp.event;

/**
 * 定位权限已授予事件（EventBus）：用户同意定位权限后发出，首页收到后开始定位
 */
public final class LocationPermissionGrantedEvent {
}
