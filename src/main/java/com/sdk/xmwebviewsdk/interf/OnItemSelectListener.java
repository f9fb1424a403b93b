package com.sdk.xmwebviewsdk.interf;

import android.app.Dialog;

/**
 * 列表对话框中某一项被选中
 */
public interface OnItemSelectListener {
    void onItemClick(int position, Dialog dialog);
}
