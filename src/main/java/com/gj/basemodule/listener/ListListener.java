package com.gj.basemodule.listener;

/**
 * 列表刷新结束
 */
public interface ListListener {

    void finishRefresh();
}
