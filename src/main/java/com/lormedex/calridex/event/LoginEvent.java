package com.lormedex.calridex.event;

/**
 * 登录结果事件（EventBus）：登录页面收到成功时走登录成功流程
 */
public class LoginEvent {

    private final boolean success;

    public LoginEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
