package com.gj.basemodule.listener;

import com.gj.basemodule.ui.dialog.CommonDialog;

import org.jetbrains.annotations.NotNull;

/**
 * 奖励/红包弹窗的回调：弹窗显示、点击关闭、弹窗消失
 */
public interface RewardDialogCallback {

    void onShow(@NotNull CommonDialog dialog);

    void onClose();

    void onDismiss();
}
