package com.gj.basemodule.common;

import android.text.TextUtils;

import com.gj.basemodule.utils.AppVersionUtils;
import com.gj.basemodule.utils.ChannelUtils;

import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.MmkvHelper;

/**
 * 类描述：隐私协议状态，读取登录页写入 cfg 的协议标记
 */
public class PrivacyUtils {

    private PrivacyUtils() {
    }

    /**
     * 用户已同意隐私协议（COMMON_PROTOCOL_CHECK 为 "1"）
     */
    public static boolean isAgreePrivacy() {
        return "1".equals(MmkvHelper.INSTANCE.getStringById(BaseConstants.COMMON_PROTOCOL_CHECK, BaseConstants.COMMON_SF_NAME));
    }

    /**
     * 已展示过权限说明弹窗（PERMISSION_DETAIL_SHOW 为 "1"）
     */
    public static boolean hasShowPermissionDetail() {
        return "1".equals(MmkvHelper.INSTANCE.getStringById(BaseConstants.PERMISSION_DETAIL_SHOW, BaseConstants.COMMON_SF_NAME));
    }

    /**
     * 渠道号与上次检查时记录的不同（首次为 true），并记录当前渠道号
     */
    public static boolean isChannelChanged() {
        String channel = ChannelUtils.getChannel(AppUtils.getApplicationContext());
        return checkAndSave(BaseConstants.HISTORY_APP_CHANNEL, channel == null ? "" : channel);
    }

    /**
     * 版本号与上次检查时记录的不同（首次为 true），并记录当前版本号
     */
    public static boolean isVersionChanged() {
        String versionName = AppVersionUtils.getVersionName();
        return checkAndSave(BaseConstants.HISTORY_APP_VERSION, versionName == null ? "" : versionName);
    }

    private static boolean checkAndSave(String key, String current) {
        String history = MmkvHelper.INSTANCE.getStringById(key, BaseConstants.COMMON_SF_NAME);
        if (TextUtils.equals(history, current)) {
            return false;
        }
        MmkvHelper.INSTANCE.putValueById(key, current, BaseConstants.COMMON_SF_NAME);
        return true;
    }
}
