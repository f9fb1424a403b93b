package com.zenlemex.login.resource;

import android.content.Context;

import com.gj.basemodule.utils.DeviceUtils;

import image.loader.log.DebugLog;

/**
 * 上报设备 ID 前准备设备唯一标识（ANDROID_ID，取不到时生成并保存的 UUID），只准备一次
 */
public class DeviceIdHelper {

    private static volatile boolean initialized;

    private DeviceIdHelper() {
    }

    public static synchronized void init(Context context) {
        if (initialized || context == null) {
            return;
        }
        String deviceUuid = DeviceUtils.getDeviceUuid();
        initialized = true;
        DebugLog.debug("MdidManager", "device uuid ready: " + deviceUuid);
    }
}
