package com.gj.basemodule.listener;

/**
 * 首页 tab 中的 Fragment 实现：tab 切到自己、切走、再次点击当前 tab
 */
public interface TabFragmentListener {

    void onTabShow();

    void onTabHide();

    void onTabReselect();
}
