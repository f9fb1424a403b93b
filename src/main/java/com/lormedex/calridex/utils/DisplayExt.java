package com.lormedex.calridex.utils;

import tv.zenlemex.core.util.AppUtils;

/**
 * 尺寸换算
 */
public final class DisplayExt {

    private DisplayExt() {
    }

    /** dp 转 px（按当前屏幕密度） */
    public static int dp(int dp) {
        return AppUtils.dpToPx(dp);
    }
}
