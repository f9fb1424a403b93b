/*
 * Holds only static int and String constants: chat type codes 1 to 4, two request codes (0x201 is
 * 513, 0x204 is 516), and string keys, most named EXTRA_, that must be matched by exact value
 * wherever they are read.
 */
package com.gj.basemodule.common;

public class ActivityConfig {

    //聊天类型
    static public final int CHAT_TYPE_CALLING = 1;  //呼出
    static public final int CHAT_TYPE_CALLUP = 2;   //呼入
    static public final int CHAT_TYPE_INCOMING = 3; //收到远端推送邀请
    /**
     * The four chat type codes are distinct ints 1 to 4, so comparisons by value rely on each
     * staying unique.
     */
    static public final int CHAT_TYPE_CALLUP_SPEED_DATING = 4;
    /**
     * 充值界面的请求码
     */
    public static final int RECHARGE_REQUEST_CODE = 0x201;
    /**
     * 跳转到商城界面的请求码
     */
    public static final int REQUEST_CODE_GOTO_SHOP = 0x204;
    /**
     * 首页TAB的类型
     */
    public static final String EXTRA_LIST_PAGE = "extra_list_page";
    /**
     * 进入直播间时，主播对应的用户id
     */
    public static final String EXTRA_UID = "extra_uid";
    /**
     * 直播间id
     */
    public static final String EXTRA_RID = "extra_rid";
    /**
     * 上次播放的视频的位置
     */
    public static final String EXTRA_CURRENT_POSITION = "extra_current_position";
    /**
     * 视频地址
     */
    public static final String EXTRA_VIDEOS = "extra_videos";
    public static final String EXTRA_LOGO = "extra_logo";
    public static final String EXTRA_ANNOUNCEMENT = "extra_announcement";
    /**
     * This value is upper case, unlike most keys here; the keys are compared as exact strings, so
     * only this text matches.
     */
    public static final String EXTRA_TYPE = "EXTRA_TYPE";

    /**
     * 是否展示分享的item
     */
    public static final String EXTRA_IS_SHOW_SHARE = "is_show_share";

    /**
     * 分享是否成功
     */
    public static final String EXTRA_IS_SHARE_SUCCESS = "is_share_success";
    /**
     * 清晰度
     */
    public static final String EXTRA_CLARITY_TYPE = "clarity_type";
    public static final String EXTRA_IS_RECORD = "extra_is_record";
    /**
     * 仅播放音频
     */
    public static final String EXTRA_ONLY_AUDIO = "extra_only_audio";
    /**
     * 是否为多人直播间
     */
    public static final String EXTRA_IS_SOCIAL_LIVE = "extra_is_multi_live";

    /**
     * 该直播是从个人主页进入的直播间
     */
    public static final String EXTRA_FROM_MY = "extra_from_my";
    /**
     * Its value is the text EXTRA_UID, which differs from the value of EXTRA_UID, extra_uid, by
     * case, so the two constants name separate keys and cannot be swapped.
     */
    public static final String EXTRA_CALL_UID = "EXTRA_UID";
    public static final String EXTRA_ROOM_ID = "EXTRA_ROOM_ID";
    /**
     * These two keys carry no extra_ prefix; only their exact values count when matching.
     */
    public static final String ANCHOR_PRIVATE = "anchor_private";
    public static final String ANCHOR_RID = "anchor_rid";

    /**
     * 更改镜像的key
     */
    public static final String EXTRA_CAMERA_DIR = "camera_dir";
    public static final String EXTRA_SYN_TO_DYNAMIC = "syn_to_dynamic";

}
