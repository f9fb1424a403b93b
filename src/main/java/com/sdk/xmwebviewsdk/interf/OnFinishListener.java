package com.sdk.xmwebviewsdk.interf;

/**
 * 列表对话框"取消"（结束选择）
 */
public interface OnFinishListener {
    void onFinish();
}
