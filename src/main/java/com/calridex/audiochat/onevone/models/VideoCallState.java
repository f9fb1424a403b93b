package com.calridex.audiochat.onevone.models;

/**
 * 一对一视频通话状态（ChatCallActivity 启动参数中的状态值）
 */
public enum VideoCallState {
    /**
     * 通话中（恢复通话）
     */
    RUNNING(1),
    /**
     * 呼出
     */
    OUTGOING(2),
    /**
     * 来电
     */
    INCOMING(3);

    private final int value;

    VideoCallState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
