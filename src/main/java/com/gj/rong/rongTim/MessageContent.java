package com.gj.rong.rongTim;

import android.os.Parcelable;

/**
 * Base of the app's message types. A subclass is tagged with {@link MessageType}, turns itself into the bytes
 * of a TIM custom elem with {@link #encode()} and is read back from JSON (see ConversationUtils).
 */
public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
