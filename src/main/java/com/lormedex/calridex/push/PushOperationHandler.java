package com.lormedex.calridex.push;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import image.loader.log.DebugLog;

/**
 * 极光推送 tag / alias / 手机号操作的结果：只记日志
 */
public class PushOperationHandler {
    private static final String TAG = "PushOperationHandler";
    private static final PushOperationHandler INSTANCE = new PushOperationHandler();

    public static PushOperationHandler getInstance() {
        return INSTANCE;
    }

    public void handleTagResult(Context context, JPushMessage message) {
        DebugLog.error(TAG, "tag result " + message.errorCode);
    }

    public void handleCheckTagResult(Context context, JPushMessage message) {
        DebugLog.error(TAG, "check tag result " + message.errorCode);
    }

    public void handleAliasResult(Context context, JPushMessage message) {
        DebugLog.error(TAG, "alias result " + message.alias + " " + message.errorCode);
    }

    public void handleMobileNumberResult(Context context, JPushMessage message) {
        DebugLog.error(TAG, "mobile number result " + message.errorCode);
    }
}
