package com.zenlemex.chatapp.event;

/**
 * 点击送礼广播里的昵称
 */
public class NicknameClickEvent {
    public final String uid;

    public NicknameClickEvent(String uid) {
        this.uid = uid;
    }
}
