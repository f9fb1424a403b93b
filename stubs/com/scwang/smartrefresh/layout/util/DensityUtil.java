/*
 * Stand-in for SmartRefreshLayout 1.x (not served by the project's Maven repository): the app uses its
 * dp-to-px helper in many views.
 */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {

    /** Converts density-independent pixels to pixels on this device, rounded. */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
