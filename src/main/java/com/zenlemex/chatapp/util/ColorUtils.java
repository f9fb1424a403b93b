package com.zenlemex.chatapp.util;

import android.graphics.Color;

/**
 * 颜色工具
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** 给颜色换上透明度 alpha（0~1，超出时截断） */
    public static int withAlpha(int color, float alpha) {
        float clamped = Math.max(0f, Math.min(1f, alpha));
        return Color.argb(Math.round(clamped * 255), Color.red(color), Color.green(color), Color.blue(color));
    }
}
