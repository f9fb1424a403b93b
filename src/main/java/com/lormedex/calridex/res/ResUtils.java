package com.lormedex.calridex.res;

import tv.zenlemex.core.util.AppUtils;

/**
 * 按编号取文案：编号 n 对应字符串资源 "res_n"（例如 253 为视频价格选择标题）
 */
public final class ResUtils {

    private ResUtils() {
    }

    public static String get(int index) {
        int resId = AppUtils.getResources().getIdentifier("res_" + index, "string", AppUtils.getPackageName());
        return resId == 0 ? "" : AppUtils.getFormattedString(resId);
    }
}
