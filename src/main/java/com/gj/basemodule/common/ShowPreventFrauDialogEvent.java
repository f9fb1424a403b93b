package com.gj.basemodule.common;

/**
 * 请求展示防诈骗提示弹窗（EventBus）：只在消息页展示
 */
public final class ShowPreventFrauDialogEvent {
}
