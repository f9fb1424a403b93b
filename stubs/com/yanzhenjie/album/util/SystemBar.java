/*
 * Stand-in for Album (com.yanzhenjie:album, a modified copy the app was built with): the served
 * 2.1.3 is built on the old support library and lacks the copy's API. Status and navigation bars: drawn
 * under (invasion) and coloured.
 */
package com.yanzhenjie.album.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class SystemBar {
    private SystemBar() {
    }

    public static void invasionStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void invasionNavigationBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }
}
