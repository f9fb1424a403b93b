package com.gj.basemodule.listener;

/**
 * 列表状态（OtherUserContract.OtherUserListView）；没有实现类，代码中未调用任何方法
 */
public interface ListStateListener {
}
