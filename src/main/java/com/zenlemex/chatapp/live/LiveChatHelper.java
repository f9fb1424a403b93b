package com.zenlemex.chatapp.live;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenlemex.login.LoginHelper;

/**
 * 交友模式下的直播入口：从「我的」页开播
 */
public class LiveChatHelper {
    public static final LiveChatHelper helper = new LiveChatHelper();

    /**
     * 已登录时进入开播准备页
     */
    public void startLive(Activity activity) {
        if (activity == null || LoginHelper.needLogin(activity)) {
            return;
        }
        ARouter.getInstance().build("/live/ReadyToLiveActivity").navigation(activity);
    }
}
