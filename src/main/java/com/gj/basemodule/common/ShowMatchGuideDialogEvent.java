package com.gj.basemodule.common;

/**
 * 请求展示匹配引导页（EventBus）：主页把它插到弹窗队列最前面
 */
public final class ShowMatchGuideDialogEvent {
}
