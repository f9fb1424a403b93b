package com.calridex.audiochat.onevone.event;

/**
 * 通话最小化事件（EventBus）：通话服务收到后显示悬浮小窗
 */
public class ShowFloatingEvent {
}
