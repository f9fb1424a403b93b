package com.lormedex.calridex.event;

/**
 * 延迟启动事件（EventBus）：已登录时首页创建 2 秒后发出，用于延后执行非首屏必需的初始化
 */
public class DelayedStartEvent {

    private final int type;

    public DelayedStartEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
