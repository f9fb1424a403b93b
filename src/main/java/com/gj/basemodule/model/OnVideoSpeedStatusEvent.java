package com.gj.basemodule.model;

/**
 * 视频速配状态变化事件（RxBus）：带新的速配状态（1 匹配中，0 关闭），匹配页收到非匹配中状态时停止匹配并退出
 */
public class OnVideoSpeedStatusEvent {

    private final int status;

    public OnVideoSpeedStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
