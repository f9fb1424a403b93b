package com.gj.basemodule.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

import tv.zenlemex.core.keyboard.KeyboardUtils;
import tv.zenlemex.core.util.AppUtils;

/**
 * 设备信息（设备标识、MAC、IMEI、屏幕）与系统界面（软键盘、网络设置）
 */
public class DeviceUtils {
    private static final String PREFS_NAME = "device_info";
    private static final String KEY_UUID = "device_uuid";
    /** 部分 2.2 设备共用的错误 ANDROID_ID */
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";

    private static String sDeviceUuid;

    private DeviceUtils() {
    }

    /**
     * 设备唯一标识：ANDROID_ID；取不到时生成一个随机 UUID 并保存，之后一直用它
     */
    @SuppressLint("HardwareIds")
    public static synchronized String getDeviceUuid() {
        if (sDeviceUuid != null) {
            return sDeviceUuid;
        }
        Context context = AppUtils.getApplicationContext();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !BAD_ANDROID_ID.equals(androidId)) {
            sDeviceUuid = androidId;
            return sDeviceUuid;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        sDeviceUuid = uuid;
        return sDeviceUuid;
    }

    /**
     * 电话模块的设备 ID（IMEI/MEID）；无权限或系统不再提供时返回空串
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    @SuppressWarnings("deprecation")
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * IMEI；无权限或系统不再提供时返回空串
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * WLAN 网卡的 MAC 地址（xx:xx:xx:xx:xx:xx）；系统不提供时返回空串
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b & 0xFF));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static DisplayMetrics getDisplayMetrics() {
        return AppUtils.getResources().getDisplayMetrics();
    }

    /**
     * 收起 activity 当前焦点（没有焦点时为整个窗口）的软键盘
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        KeyboardUtils.hideSoftInput(view);
    }

    /**
     * 打开系统的网络设置页
     */
    public static void openNetworkSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
