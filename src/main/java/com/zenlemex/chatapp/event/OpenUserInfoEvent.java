package com.zenlemex.chatapp.event;

/**
 * 打开某个用户的个人资料页（EventBus）
 */
public class OpenUserInfoEvent {

    private final String uid;

    public OpenUserInfoEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
