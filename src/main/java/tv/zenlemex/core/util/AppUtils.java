package tv.zenlemex.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.basemodule.resources.BaseApp;

import java.util.Collection;
import java.util.Map;

/**
 * 应用级工具：Application 上下文、资源、Toast、尺寸换算、防重复点击、主线程调度
 *
 * 上下文取 {@link #init(Context)} 传入的 Application，未 init 时取 {@link BaseApp#appContext}
 */
@SuppressWarnings("unused")
public class AppUtils {
    /** 两次点击的默认最小间隔（毫秒） */
    private static final long FAST_CLICK_INTERVAL = 500L;

    private static Context sContext;
    private static long sLastClickTime;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private AppUtils() {
    }

    /**
     * 初始化，保存 Application 上下文
     */
    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getApplicationContext() {
        return sContext != null ? sContext : BaseApp.appContext;
    }

    public static Resources getResources() {
        return getApplicationContext().getResources();
    }

    public static String getPackageName() {
        return getApplicationContext().getPackageName();
    }

    /**
     * 取字符串资源，有参数时按格式化串填入参数
     */
    public static String getFormattedString(int resId, Object... formatArgs) {
        if (formatArgs == null || formatArgs.length == 0) {
            return getResources().getString(resId);
        }
        return getResources().getString(resId, formatArgs);
    }

    public static int getColor(int colorResId) {
        return ContextCompat.getColor(getApplicationContext(), colorResId);
    }

    /**
     * 按名字取颜色资源的色值，例如 "color_intimacy_level_3"
     */
    public static int getColorByName(String name) {
        return getColor(getResources().getIdentifier(name, "color", getPackageName()));
    }

    /**
     * 颜色资源的 "#RRGGBB" 形式（用于 html 的 font color）
     */
    public static String getColorString(int colorResId) {
        return String.format("#%06X", getColor(colorResId) & 0xFFFFFF);
    }

    public static float getDimension(int dimenResId) {
        return getResources().getDimension(dimenResId);
    }

    /**
     * 按名字取 drawable 资源 id，没有时返回 0
     */
    public static int getDrawableIdByName(String name) {
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    // ---------------------------------------------------------------- Toast

    public static void showTextToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(int resId) {
        show(getFormattedString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * @param duration {@link Toast#LENGTH_SHORT} 或 {@link Toast#LENGTH_LONG}
     */
    public static void showToastWithDuration(int resId, int duration) {
        show(getFormattedString(resId), duration);
    }

    private static void show(final CharSequence text, final int duration) {
        if (text == null || text.length() == 0) {
            return;
        }
        runOnMainThread(() -> Toast.makeText(getApplicationContext(), text, duration).show());
    }

    // ---------------------------------------------------------------- 尺寸

    public static int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return (context != null ? context : getApplicationContext()).getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return (context != null ? context : getApplicationContext()).getResources().getDisplayMetrics().heightPixels;
    }

    // ---------------------------------------------------------------- 防重复点击

    /**
     * 距上次（非快速的）点击不足 500ms 时返回 true
     */
    public static boolean isFastDoubleClick() {
        return isFastClick(FAST_CLICK_INTERVAL);
    }

    /**
     * 距上次（非快速的）点击不足 interval 毫秒时返回 true；否则记下本次点击时间并返回 false
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < interval) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    // ---------------------------------------------------------------- 线程

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }

    // ---------------------------------------------------------------- 应用信息

    public static int getVersionCode(Context context) {
        Context ctx = context != null ? context : getApplicationContext();
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return (int) info.getLongVersionCode();
            }
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppName() {
        Context ctx = getApplicationContext();
        return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
    }

    /**
     * 是否有 Activity 处于前台（started）
     */
    public static boolean isAppForeground() {
        return BaseApp.foregroundCount > 0;
    }

    /**
     * 对象非空：null、空字符串、空集合、空 Map、空数组都算空
     */
    public static boolean isNotEmpty(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() > 0;
        }
        if (obj instanceof Collection) {
            return !((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return !((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return java.lang.reflect.Array.getLength(obj) > 0;
        }
        return true;
    }
}
