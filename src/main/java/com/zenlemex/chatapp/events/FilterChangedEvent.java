package com.zenlemex.chatapp.events;

/**
 * 交友筛选页的条件改变了（EventBus）：交友列表按新条件刷新
 */
public final class FilterChangedEvent {
}
