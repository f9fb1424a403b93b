package com.gj.rong.model;

import com.tencent.imsdk.v2.V2TIMManager;

/**
 * 失败消息能否重发：IM 已登录时才重发（未登录时发送会直接失败）
 */
public final class ResendPolicy {

    private ResendPolicy() {
    }

    public static boolean canResend() {
        return V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED;
    }
}
