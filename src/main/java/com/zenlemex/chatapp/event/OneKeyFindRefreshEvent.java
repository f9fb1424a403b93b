package com.zenlemex.chatapp.event;

/**
 * 一键找人筛选条件已更新（EventBus）：列表按新条件刷新
 */
public final class OneKeyFindRefreshEvent {
}
