package com.lormedex.calridex.event;

/**
 * 本地个人基础信息配置文件缺失或损坏
 */
public final class BaseInfoMissingEvent {
}
