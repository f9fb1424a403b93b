package com.gj.basemodule.common;

/**
 * 答题弹窗（主页弹窗队列中的一项）
 */
public final class ShowQADialogEvent {
}
