package com.gj.basemodule.model;

/**
 * 应用切到后台事件（EventBus）
 */
public final class OnAppBackgroundEvent {
}
