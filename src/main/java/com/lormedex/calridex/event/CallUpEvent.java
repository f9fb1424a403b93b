package com.lormedex.calridex.event;

/**
 * 唤起通话事件（EventBus）：点击来电通知后发出，带通话记录 id，通话服务收到后拉取待接听的通话
 */
public class CallUpEvent {

    private final int callId;

    public CallUpEvent(int callId) {
        this.callId = callId;
    }

    public int getCallId() {
        return callId;
    }
}
