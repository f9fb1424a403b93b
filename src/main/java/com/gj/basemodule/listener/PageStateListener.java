package com.gj.basemodule.listener;

/**
 * 首页各 tab 页面的显示状态回调：重新可见、被切走、需要刷新
 */
public interface PageStateListener {

    void onPageResume();

    void onPageDismiss();

    void onPageRefresh();
}
