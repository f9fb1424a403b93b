package tv.zenlemex.core.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 界面常用工具，实现都在 {@link AppUtils}
 */
@SuppressWarnings("unused")
public class UIUtils {

    private UIUtils() {
    }

    public static Context getContext() {
        return AppUtils.getApplicationContext();
    }

    public static Resources getResources() {
        return AppUtils.getResources();
    }

    public static String getString(int resId, Object... formatArgs) {
        return AppUtils.getFormattedString(resId, formatArgs);
    }

    public static int getColor(int colorResId) {
        return AppUtils.getColor(colorResId);
    }

    public static int dip2px(int dp) {
        return AppUtils.dpToPx(dp);
    }

    public static boolean isFastClick() {
        return AppUtils.isFastDoubleClick();
    }

    public static boolean isFastClick(long interval) {
        return AppUtils.isFastClick(interval);
    }

    public static boolean isFastDoubleClick() {
        return AppUtils.isFastDoubleClick();
    }

    public static void showToast(String text) {
        AppUtils.showTextToast(text);
    }

    public static void showToast(int resId) {
        AppUtils.showToastRes(resId);
    }

    public static void showToastRes(int resId) {
        AppUtils.showToastRes(resId);
    }
}
