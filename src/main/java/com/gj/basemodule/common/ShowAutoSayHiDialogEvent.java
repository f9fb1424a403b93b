package com.gj.basemodule.common;

/**
 * 请求展示自动打招呼弹窗（EventBus）：主页把它排进弹窗队列
 */
public final class ShowAutoSayHiDialogEvent {
}
