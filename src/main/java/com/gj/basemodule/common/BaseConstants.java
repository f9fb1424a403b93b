/*
 * Shared string constants: storage file names, keys, name prefixes, URI scheme prefixes and
 * user-type codes. None of them hold logic, so a changed value changes which entry callers read or
 * write.
 */
package com.gj.basemodule.common;

public class BaseConstants {

    /**禁言*/
    public static final String BAN_INFO = "ban_info";

    public static final String LITEAV_SDK_VERSION = "liteav_sdk_version";
    /**公共协议版本检测*/
    public static final String COMMON_PROTOCOL_CHECK = "COMMON_PROTOCOL_CHECK";
    public static final String IS_PROTOCOL_CHECKED = "IS_PROTOCOL_CHECKED";

    /**房间，coin 配置*/
    public static final String COMMON_SF_NAME = "cfg";
    public static final String COMMON_SF_ROOM_CFG = "room_cfg";
    /**
     * Holds the same string as COMMON_SF_ROOM_CFG, so reads and writes through either constant
     * reach one entry.
     */
    public static final String COMMON_SF_STORY_CFG = "room_cfg";
    public static final String COMMON_LEVEL_CONFIG_VERSION = "3";
    public static final String COMMON_MODEL_CONFIG_VERSION = "0";

    public static final String COMMON_EMOTION_PIX = "emoji_";
    public static final String FILE_PXI = "file://";
    /**
     * 资源 URI 前缀
     */
    public static final String SCHEME_DRAWABLE = "android.resource://";

    public static final String PERMISSION_DETAIL_SHOW = "PERMISSION_DETAIL_SHOW";


    /**--------------------------------------------------关键识别词汇设置---------------------------------------------------*/

    public static final String USER_LEVEL_PIX = "userlevel_";
    public static final String USER_GUARD_LEVEL_PIX = "user_guard_level_";
    public static final String USER_ANCHOR_LEVEL_PIX = "user_anchor_";
    public static final String USER_MODEL_PIX_BASE = "usermodel_base";
    public static final String USER_TYPE_PIX = "usertype_";

    /**=========================sf user*/
    public static final String USER_SF_NAME = "cf_user";
    public static final String USER_SF_LEVEL_NAME = "cf_user_level";
    /**
     * User-type codes are Strings, so compare them with equals, not ==. The set is 1, 2, 3, 6, 7
     * and -1 for a logged-out user, so it has gaps.
     */
    public static final String USER_TYPE_NORMAL = "1";
    public static final String USER_TYPE_ANCHOR = "2";
    public static final String USER_TYPE_ADMIN = "3";
    public static final String USER_TYPE_UNLOGIN = "-1";
    public static final String USER_TYPE_OFFICIAL = "6";
    public static final String USER_TYPE_OFFICIAL_ADMIN = "7";

    /**
     * 红包开启状态
     */
    public static final String REDPACKAGE_OPEN_STATE = "redpackage_state";

    /**
     * 勋章信息
     */
    public static final String MEDAL_LIST = "medal_list";

    /*----------------------------------欢迎消息SF配置项----------------------------------*/
    /*欢迎消息AD图片链接*/
    public static final String SF_WELCOME_AD_IMAGE_URL = "sf_welcome_ad_image_url";

    /**插入组信息的版本号*/
    public static final String SF_INSERT_GROUP_CONFIG_VERSION = "insert_group_config_version";
    /**用户等级配置的版本号*/
    public static final String SF_LEVEL_CONFIG_VERSION = "level_config_version";
    /**用户模型配置的版本号*/
    public static final String SF_MODEL_CONFIG_VERSION = "model_config_version";

    public static final String SF_TAG_NAME = "cf_tag";

    /**
     * Both HAS_SHOW_WHOLE_NEXT constants end in an underscore for a suffix to be appended. This
     * one is also a prefix of HAS_SHOW_WHOLE_NEXT_MSG, so a match on keys starting with it also
     * catches the _msg_ keys.
     */
    public static final String HAS_SHOW_WHOLE_NEXT = "has_show_whole_next_";
    public static final String HAS_SHOW_WHOLE_NEXT_MSG = "has_show_whole_next_msg_";

    /**上传日志*/
    public static final String NEED_UPLOAD_LOG_KEY = "need_upload_log_key";
    public static final String LOG_DAY_COUNT_KEY = "log_day_count_key";

    /**
     * 腾讯云IM,更新是否显示请求更新消息
     */
    public static final String HAS_REQUEST_UPGRADE_TIM = "has_request_upgrade_tim";

    /**上次传入的版本*/
    public static final String HISTORY_APP_VERSION = "HISTORY_APP_VERSION";
    /**
     * 上次传入的渠道号
     */
    public static final String HISTORY_APP_CHANNEL = "HISTORY_APP_CHANNEL";

    public static final String KEY_SENSE_BEAUTY = "KEY_SENSE_BEAUTY";
    public static final String KEY_SENSE_FILTER = "KEY_SENSE_FILTER";

}
