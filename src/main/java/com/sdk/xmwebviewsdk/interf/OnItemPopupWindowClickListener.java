package com.sdk.xmwebviewsdk.interf;

import android.widget.PopupWindow;

/**
 * 弹出窗口中某一项的点击
 */
public interface OnItemPopupWindowClickListener {
    void onItemClick(int postion, PopupWindow popupWindow);
}
