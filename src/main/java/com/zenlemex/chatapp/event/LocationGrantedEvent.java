package com.zenlemex.chatapp.event;

/**
 * 已授予定位权限事件（EventBus）
 */
public class LocationGrantedEvent {
}
