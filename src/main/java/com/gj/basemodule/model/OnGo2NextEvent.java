package com.gj.basemodule.model;

/**
 * 去下一位用户事件（EventBus）：他人主页点“下一位”时发出，宿主页收到后切到下一个用户
 */
public final class OnGo2NextEvent {
}
