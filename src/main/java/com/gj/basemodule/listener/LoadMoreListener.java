package com.gj.basemodule.listener;

/**
 * 加载更多结束
 */
public interface LoadMoreListener {

    void stopLoadMore();
}
