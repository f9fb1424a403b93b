package com.gj.basemodule.common;

/**
 * 请求展示开启通知权限弹窗（EventBus）：会话页发出，主页排进弹窗队列
 */
public final class ShowNotificationDialogNewEvent {
}
