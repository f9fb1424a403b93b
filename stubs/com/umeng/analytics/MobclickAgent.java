/*
 * Stand-in for Umeng's analytics SDK (com.umeng.umsdk:asms): a proprietary analytics service. Events
 * the app counts are only written to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.d("MobclickAgent", "event " + eventId);
    }
}
