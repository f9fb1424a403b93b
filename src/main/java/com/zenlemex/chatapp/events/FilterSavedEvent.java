package com.zenlemex.chatapp.events;

/**
 * 交友筛选页的条件已保存（EventBus）：筛选页关闭
 */
public final class FilterSavedEvent {
}
