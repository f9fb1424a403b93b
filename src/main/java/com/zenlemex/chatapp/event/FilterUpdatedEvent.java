package com.zenlemex.chatapp.event;

/**
 * 视频约会（类型 0）筛选条件已保存（EventBus）：列表按新条件刷新
 */
public final class FilterUpdatedEvent {
}
