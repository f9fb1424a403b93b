package com.zenlemex.chatapp.event;

/**
 * 一键找人筛选弹窗点了确认（EventBus）：按新的筛选条件开始寻找
 */
public final class OneKeyFindConfirmEvent {
}
