package com.gj.basemodule.model;

/**
 * 应用回到前台事件（EventBus）：切回前台时立即发出
 */
public final class OnAppFrontEventAtOnce {
}
