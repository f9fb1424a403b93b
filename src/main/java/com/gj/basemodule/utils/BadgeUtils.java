package com.gj.basemodule.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标：通过启动器的角标广播（android.intent.action.BADGE_COUNT_UPDATE，三星/LG 等启动器支持）设置未读数，
 * 华为/荣耀由调用方走 JPush 的 setBadgeNumber
 */
public class BadgeUtils {

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void setBadgeCount(int count, Context context) {
        if (context == null) {
            return;
        }
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launchIntent != null ? launchIntent.getComponent() : null;
        if (launcher == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }
}
