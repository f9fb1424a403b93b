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
     * 屏幕尺寸
     */
    public static DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
}
