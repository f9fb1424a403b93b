package com.lormedex.calridex.event;

/**
 * 请求展示一键找人筛选弹窗（EventBus）：主页把它排进弹窗队列
 */
public final class OneKeyFindEvent {
}
