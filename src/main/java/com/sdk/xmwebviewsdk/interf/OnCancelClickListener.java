package com.sdk.xmwebviewsdk.interf;

/**
 * 弹窗"取消"的点击
 */
public interface OnCancelClickListener {
    void onCancelClick();
}
