package com.lormedex.calridex;

/**
 * 编辑基础信息事件（EventBus）：收到后打开基础信息标签编辑页
 */
public final class BaseInfoEvent {
}
