package tv.zenlemex.core.util;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityManager;

import com.lormedex.calridex.R;

import java.util.List;

/**
 * 输入账号密码等敏感信息页面的环境检查：有录屏/投屏（额外的显示屏）或开启了可读取屏幕内容的辅助功能时，
 * 提示用户注意账号安全。{@link #check(Activity)} 检查一次；{@link #start(Activity)} 开始定时检查，
 * 直到 {@link #stop()}，同一风险只提示一次。
 */
public class SafetyChecker {
    private static final long CHECK_INTERVAL = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private boolean warned;

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (!warned) {
                warned = check(activity);
            }
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    /**
     * 检查一次，有风险时提示
     *
     * @return 是否有风险
     */
    public boolean check(Activity activity) {
        boolean unsafe = isScreenCaptured(activity) || hasScreenReadingService(activity);
        if (unsafe) {
            AppUtils.showToastRes(R.string.safety_check_warning);
        }
        return unsafe;
    }

    /**
     * 开始定时检查
     */
    public void start(Activity activity) {
        this.activity = activity;
        handler.removeCallbacks(checkTask);
        handler.post(checkTask);
    }

    /**
     * 停止定时检查
     */
    public void stop() {
        handler.removeCallbacks(checkTask);
        activity = null;
    }

    /**
     * 录屏或投屏时系统会创建额外的显示屏
     */
    private static boolean isScreenCaptured(Context context) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return displayManager != null && displayManager.getDisplays().length > 1;
    }

    /**
     * 开启了能读取窗口内容的辅助功能
     */
    private static boolean hasScreenReadingService(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager == null || !manager.isEnabled()) {
            return false;
        }
        List<AccessibilityServiceInfo> services =
                manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        for (AccessibilityServiceInfo info : services) {
            if ((info.getCapabilities() & AccessibilityServiceInfo.CAPABILITY_CAN_RETRIEVE_WINDOW_CONTENT) != 0) {
                return true;
            }
        }
        return false;
    }
}
