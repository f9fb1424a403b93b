package com.sdk.xmwebviewsdk.interf;

import android.app.Dialog;

/**
 * 确认对话框左右两个按钮的点击
 */
public interface OnComfirmDialogClickListener {
    void onLeftClick(Dialog dialog);

    void onRightClick(Dialog dialog);
}
