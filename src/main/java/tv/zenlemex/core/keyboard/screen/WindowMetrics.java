/*
 * Static helpers that measure the display, the window's decor and content views, and the system
 * bar sizes. Bar heights come from Android's own dimen resources through getSystemDimen.
 * getTopOffset combines those heights with the fullscreen flag, isPortrait and
 * hasNavigationBarView's scan of the decor view. Methods that read view sizes give 0 until the
 * window has been laid out.
 */
package tv.zenlemex.core.keyboard.screen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class WindowMetrics {

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.625 gives
     * 26.25 + 0.5 = 26.75, so 26 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int getContentHeight(Window targetWindow) {
        View content = targetWindow.getDecorView().findViewById(android.R.id.content);
        return content.getHeight();
    }

    /**
     * Looks up a dimen defined by the android package; getIdentifier returns 0 for an unknown
     * name, so a missing resource gives 0 instead of an exception.
     */
    private static int getSystemDimen(Resources resources, String key) {
        int resourceId = resources.getIdentifier(key, KeyboardConstants.DIMEN_TYPE, KeyboardConstants.ANDROID_PACKAGE);
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int[] getScreenLocation(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return loc;
    }

    public static boolean isContentAtScreenTop(Window targetWindow) {
        View content = targetWindow.getDecorView().findViewById(android.R.id.content);
        int[] loc = getScreenLocation(content);
        return loc[1] == 0;
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context.getResources(), KeyboardConstants.KEY_NAVIGATION_BAR_HEIGHT);
    }

    public static int getDecorViewHeight(Window targetWindow) {
        return targetWindow.getDecorView().getHeight();
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the window's currently visible display frame, which shrinks when system windows
     * such as the soft keyboard cover part of it.
     */
    public static int getVisibleFrameHeight(Window targetWindow) {
        Rect r = new Rect();
        targetWindow.getDecorView().getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context.getResources(), KeyboardConstants.KEY_STATUS_BAR_HEIGHT);
    }

    /**
     * Returns 0 for a window with FLAG_FULLSCREEN. Otherwise it returns the status bar height,
     * plus the navigation bar height when the device is in portrait and a visible navigation bar
     * background view exists. Example: a 63 px status bar and a 126 px navigation bar give 189 in
     * portrait and 63 in landscape.
     */
    public static int getTopOffset(Context context, Window window) {
        int statusBarHeight = 0;
        if (!hasFullscreenFlag(window)) {
            //非全屏
            statusBarHeight = getStatusBarHeight(context);
            int height = getNavigationBarHeight(context);
            if (WindowMetrics.isPortrait(context) && WindowMetrics.hasNavigationBar(context, window)) {
                //竖屏且显示导航栏时加上导航栏高度
                statusBarHeight += height;
            }
        }
        return statusBarHeight;
    }

    public static int getContentTop(Window targetWindow) {
        View content = targetWindow.getDecorView().findViewById(android.R.id.content);
        return content.getTop();
    }

    public static boolean activityHasFullscreenFlag(Activity activity) {
        return (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    public static boolean hasFullscreenFlag(Window window) {
        return (window.getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    private static String getEntryName(Resources resources, int id) {
        try {
            return resources.getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Scans only the decor view's direct children for a visible view whose resource entry name is
     * navigationBarBackground. Views with no id (-1) are skipped, and ids with no entry name yield
     * null and do not match.
     */
    public static boolean hasNavigationBarView(Context c, @NonNull final Window window){
        boolean hasNav = false;
        ViewGroup vp = (ViewGroup) window.getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                int id = vp.getChildAt(i).getId();
                if (id !=-1 && "navigationBarBackground".equals(getEntryName(c.getResources(), id))
                        && vp.getChildAt(i).getVisibility() == View.VISIBLE) {
                    hasNav = true;
                    break;
                }
            }
        }
        return hasNav;
    }

    @TargetApi(14)
    public static boolean hasNavigationBar(Context context, Window window) {
        return hasNavigationBarView(context, window);
    }


    /**
     * Uses the configuration orientation. Only when it is neither landscape nor portrait does it
     * compare the default display's size, and a square display counts as portrait.
     */
    public static boolean isPortrait(@NonNull Context context) {
        switch (context.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return false;
            case Configuration.ORIENTATION_PORTRAIT:
                return true;
            default:
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                return size.x <= size.y;
        }
    }
}
