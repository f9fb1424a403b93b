package com.gj.rong.utils;

import android.text.TextUtils;

import com.gj.basemodule.common.ConfigConstants;

/**
 * IM 会话工具
 */
public class RongUtils {

    /**
     * 是否普通 1v1 会话（排除系统消息会话和官方小秘书会话）
     */
    public static boolean isNormalConversation(String targetId) {
        return !TextUtils.isEmpty(targetId)
                && !ConfigConstants.timSystemTargetID.equals(targetId)
                && !ConfigConstants.timXiaoMiTargetID.equals(targetId);
    }
}
