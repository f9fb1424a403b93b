package com.gj.basemodule.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.gj.basemodule.model.UserInfoConfig;

import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * 应用版本、运行状态，以及按本机已装应用、用户配置决定的功能开关
 */
public class AppVersionUtils {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WECHAT_LAUNCHER = "com.tencent.mm.ui.LauncherUI";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private AppVersionUtils() {
    }

    /**
     * 本应用的 versionName，取不到时为 null
     */
    public static String getVersionName() {
        Context context = AppUtils.getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode() {
        return AppUtils.getVersionCode(AppUtils.getApplicationContext());
    }

    public static String getString(int resId) {
        return AppUtils.getFormattedString(resId);
    }

    /**
     * 本应用的 serviceClass 服务是否在运行
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        Context ctx = context != null ? context : AppUtils.getApplicationContext();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        String name = serviceClass.getName();
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && name.equals(info.service.getClassName())
                    && ctx.getPackageName().equals(info.service.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 未安装微信时隐藏微信登录
     */
    public static boolean isWechatHidden() {
        return !isInstalled(WECHAT_PACKAGE);
    }

    /**
     * 未安装 QQ 时隐藏 QQ 登录
     */
    public static boolean isQqHidden() {
        return !isInstalled(QQ_PACKAGE);
    }

    /**
     * 手机号（短信验证码）登录不依赖本机安装的应用，入口总是显示
     */
    public static boolean isPhoneLoginHidden() {
        return false;
    }

    /**
     * 用户未被关闭直播功能（hideLive）时支持开播
     */
    public static boolean isSupportLive() {
        return !UserInfoConfig.getInstance().isHideLive();
    }

    /**
     * 打开微信首页；未安装微信时抛出 {@link android.content.ActivityNotFoundException}
     */
    public static void openWeChat(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, WECHAT_LAUNCHER));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static boolean isInstalled(String packageName) {
        try {
            AppUtils.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
