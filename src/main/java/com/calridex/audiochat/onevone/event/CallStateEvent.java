package com.calridex.audiochat.onevone.event;

/**
 * 和某个用户的通话开始了（EventBus），会话页把没播放完的礼物交给通话页
 */
public class CallStateEvent {
    private final String uid;

    public CallStateEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
