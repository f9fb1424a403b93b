package com.calridex.audiochat.onevone.helper;

/**
 * 通话相关通知的 id
 */
public enum NotifyChannelType {
    /**
     * 通话中（可点击回到通话页面）
     */
    CALL_NOTIFY_ID(1001),
    /**
     * 来电
     */
    INCOMING_CALL_NOTIFY_ID(1002);

    private final int id;

    NotifyChannelType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
