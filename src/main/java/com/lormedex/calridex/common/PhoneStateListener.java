package com.lormedex.calridex.common;

/**
 * 系统电话状态的回调（见 {@link PhoneStateObserver}）
 */
public interface PhoneStateListener {

    /**
     * 有电话打进来（响铃）
     */
    void onPhoneRinging();
}
