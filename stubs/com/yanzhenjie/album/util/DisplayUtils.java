/*
 * Stand-in for Album (com.yanzhenjie:album, a modified copy the app was built with): the served
 * 2.1.3 is built on the old support library and lacks the copy's API. Screen sizes.
 */
package com.yanzhenjie.album.util;

import android.app.Activity;
import android.content.res.Resources;

public class DisplayUtils {
    private DisplayUtils() {
    }

    public static int getWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(float dipValue) {
        return (int) (dipValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
