package com.gj.basemodule.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.basemodule.resources.R;

/**
 * 应用常量
 */
public class Constants {

    /**
     * 服务端区分应用包的编号（WebSocket 地址、通知渠道、UA 中使用）；原值不在仓库中
     */
    public static final String PACKAGE_ID = "0";

    /**
     * 推送长连接地址：ip、端口、uid、最后一条消息 id
     */
    public static final String PUSH_MESSAGE_URL = "ws://%s:%s/ws?uid=%s&lastMessageId=%s";

    /**
     * 恢复推送长连接的地址：再加 isResume
     */
    public static final String PUSH_MESSAGE_RE_URL = "ws://%s:%s/ws?uid=%s&lastMessageId=%s&isResume=%s";

    /**
     * 打开登录页的 requestCode（LoginHelper.startLoginNew / 需要登录的页面在 onActivityResult 里判断）
     */
    public static final int REQUEST_CODE_LOGIN = 1100;

    /**
     * 举报页（/chat/ReportActivity）的 report_type：举报用户
     */
    public static final String COMMON_REPORT_TYPE_USER = "user";
    public static final String COMMON_TRUE = "true";

    /**
     * 统计事件：来电/去电未接通时挂断或取消（普通视频通话、视频约会、速配）
     */
    public static final String VIDEO_CALL_CANCEL_AND_HANGUP = "video_call_cancel_and_hangup";
    public static final String VIDEO_DATE_CANCEL_AND_HANGUP = "video_date_cancel_and_hangup";
    public static final String VIDEO_MATCHING_CANCEL_AND_HANGUP = "video_matching_cancel_and_hangup";

    /**
     * 屏幕尺寸
     */
    public static DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    /**
     * 性别文案：1 男，其他 女
     */
    public static int getGender(int sex) {
        return sex == 1 ? R.string.male : R.string.female;
    }
}
