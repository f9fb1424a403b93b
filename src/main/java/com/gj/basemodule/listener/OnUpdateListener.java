package com.gj.basemodule.listener;

/**
 * 嵌在 tab 页里的子页面：所在页加载数据、tab 被切走、tab 被再次点击时的回调
 */
public interface OnUpdateListener {

    void onUpdate();

    void onTabUnselect();

    void onTabClickAgain();
}
