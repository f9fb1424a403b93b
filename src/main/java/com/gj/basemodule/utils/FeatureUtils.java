package com.gj.basemodule.utils;

/**
 * 功能开关
 */
public class FeatureUtils {

    /**
     * 完善资料页的邀请码输入：当前版本未开放
     */
    private static final boolean INVITE_CODE_ENABLED = false;

    private FeatureUtils() {
    }

    /**
     * 完善资料时是否可以填写邀请码
     */
    public static boolean isInviteCodeEnabled() {
        return INVITE_CODE_ENABLED;
    }
}
