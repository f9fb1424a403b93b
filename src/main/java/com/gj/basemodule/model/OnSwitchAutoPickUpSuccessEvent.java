package com.gj.basemodule.model;

/**
 * 自动打招呼开关切换成功事件（EventBus）
 */
public class OnSwitchAutoPickUpSuccessEvent {
}
