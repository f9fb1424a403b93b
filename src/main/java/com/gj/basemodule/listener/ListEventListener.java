package com.gj.basemodule.listener;

/**
 * 列表事件（OtherUserContract.OtherUserListView）；没有实现类，代码中未调用任何方法
 */
public interface ListEventListener {
}
