package com.zenlemex.chatapp;

import android.app.Activity;

import com.gj.basemodule.common.ConfigConstants;

import app.im.tim.TimDelegate;

/**
 * 聊天模块在首页（用户已登录、已同意隐私协议之后）才初始化的部分：IM SDK，每个进程一次
 */
public class ChatApp {
    private static boolean initialized;

    public static void initWithActivity(Activity activity) {
        if (initialized) {
            return;
        }
        initialized = true;
        TimDelegate.initTim(activity.getApplicationContext(), ConfigConstants.getTimSdkAppID());
    }
}
