package com.gj.basemodule.utils;

import android.app.PendingIntent;
import android.os.Build;

/**
 * PendingIntent 标志适配：Android 12 起必须声明可变性，补上 FLAG_IMMUTABLE
 */
public final class WindowFlagsUtils {

    private WindowFlagsUtils() {
    }

    public static int adjustStatusBarFlags(int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return flags | PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }
}
