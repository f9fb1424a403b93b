package com.gj.basemodule.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.MmkvHelper;

/**
 * 运行时权限、悬浮窗、通知的检查，以及打开对应的系统设置页
 */
public class PermissionUtils {
    /** 未授予的权限两次申请之间至少间隔 48 小时 */
    private static final long REQUEST_COOL_DOWN = 48 * 60 * 60 * 1000L;
    private static final String KEY_REQUEST_TIME = "permission_request_time_";

    private PermissionUtils() {
    }

    /**
     * 是否可以申请 permission：已授予时总是可以；未授予时距上次申请超过冷却时间才可以，并记下本次申请时间
     */
    public static boolean canUsePermission(String permission) {
        if (isGranted(AppUtils.getApplicationContext(), permission)) {
            return true;
        }
        String key = KEY_REQUEST_TIME + permission;
        long now = System.currentTimeMillis();
        long lastTime = MmkvHelper.INSTANCE.getLongOrDefaultById(key, 0L, "cfg");
        if (lastTime > 0 && now - lastTime < REQUEST_COOL_DOWN) {
            return false;
        }
        MmkvHelper.INSTANCE.putValueById(key, now, "cfg");
        return true;
    }

    public static boolean hasCameraPermission() {
        return isGranted(AppUtils.getApplicationContext(), Manifest.permission.CAMERA);
    }

    public static boolean hasRecordPermission() {
        return isGranted(AppUtils.getApplicationContext(), Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 相机、录音权限都已授予
     */
    public static boolean isPermissionGranted() {
        return hasCameraPermission() && hasRecordPermission();
    }

    /**
     * 有相机权限且设备有摄像头
     */
    public static boolean isCameraAvailable() {
        return hasCameraPermission()
                && AppUtils.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * 有录音权限且设备有麦克风
     */
    public static boolean isMicrophoneAvailable() {
        return hasRecordPermission()
                && AppUtils.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    /**
     * 电话（设备信息）权限已授予
     */
    public static boolean isCellPermissionGranted(Context context) {
        return isGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 可以显示悬浮窗（6.0 以下安装即授予）
     */
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 本应用的通知类别（8.0 起）没有一个被用户关掉
     */
    public static boolean isNotificationChannelEnabled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        for (android.app.NotificationChannel channel : NotificationManagerCompat.from(context).getNotificationChannels()) {
            if (channel.getImportance() == android.app.NotificationManager.IMPORTANCE_NONE) {
                return false;
            }
        }
        return true;
    }

    /**
     * 打开本应用的悬浮窗权限设置页
     */
    public static void openOverlayPermissionSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            if (startSettings(context, intent)) {
                return;
            }
        }
        openAppDetailsSettings(context);
    }

    /**
     * 打开本应用的详情页（在其中设置电话权限）
     */
    public static void openCellPermissionSettings(Context context) {
        openAppDetailsSettings(context);
    }

    /**
     * 打开本应用的详情页（在其中设置后台运行、自启动）
     */
    public static void openBackgroundSettings(Context context) {
        openAppDetailsSettings(context);
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static void openAppDetailsSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        if (!startSettings(context, intent)) {
            startSettings(context, new Intent(Settings.ACTION_SETTINGS));
        }
    }

    private static boolean startSettings(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
