package com.gj.basemodule.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 应用常量
 */
public class Constants {

    /**
     * 服务端区分应用包的编号（WebSocket 地址、通知渠道、UA 中使用）；原值不在仓库中
     */
    public static final String PACKAGE_ID = "0";

    /**
     * 推送长连接地址：ip、端口、uid、最后一条消息 id
     */
    public static final String PUSH_MESSAGE_URL = "ws://%s:%s/ws?uid=%s&lastMessageId=%s";

    /**
     * 恢复推送长连接的地址：再加 isResume
     */
    public static final String PUSH_MESSAGE_RE_URL = "ws://%s:%s/ws?uid=%s&lastMessageId=%s&isResume=%s";

    /**
     * 打开登录页的 requestCode（LoginHelper.startLoginNew / 需要登录的页面在 onActivityResult 里判断）
     */
    public static final int REQUEST_CODE_LOGIN = 1100;

    /**
     * 屏幕尺寸
     */
    public static DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
}
