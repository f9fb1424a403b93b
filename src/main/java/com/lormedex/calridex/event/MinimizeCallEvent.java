package com.lormedex.calridex.event;

/**
 * 最小化通话页（EventBus）：通话中点了来电推送，通话页缩成悬浮窗
 */
public class MinimizeCallEvent {
}
