package com.gj.basemodule.listener;

/**
 * 下拉刷新结束
 */
public interface RefreshListener {

    void stopRefresh();
}
