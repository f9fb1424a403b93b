package com.gj.basemodule.listener;

/**
 * 页面状态：1 空数据，2 加载失败，3 有数据
 */
public interface BaseListener {

    void showState(int state);
}
