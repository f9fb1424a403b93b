package com.gj.basemodule.model;

/**
 * 显示任务中心弹窗事件（EventBus）
 */
public final class OnShowTaskCenterDialogEvent {
}
