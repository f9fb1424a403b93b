package com.gj.basemodule.common;

/**
 * 一键寻找弹窗事件：放入首页弹窗队列，轮到时显示一键寻找筛选弹窗
 */
public final class OnKeyFindDialogEvent {
}
