package com.gj.basemodule.common;

/**
 * 未成年人模式弹窗（主页弹窗队列中的一项）
 */
public final class ShowTeenModeEvent {
}
