package com.zenlemex.chatapp.event;

/**
 * 交友（类型 1）筛选条件已保存（EventBus）：列表按新条件刷新
 */
public final class TypeOneFilterUpdatedEvent {
}
