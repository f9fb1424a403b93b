package com.lormedex.calridex;

/**
 * 打开留言（动态）页（EventBus）：主页切到动态 tab
 */
public final class OpenLeaveMessageEvent {
}
