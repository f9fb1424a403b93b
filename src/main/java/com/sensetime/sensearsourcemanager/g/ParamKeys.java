/*
 * Holds the JSON field names, the HTTP header name, license file names and numeric settings that
 * the SDK's request, response and cache code share, so that every user spells each key the same
 * way. Every field is public static but not final, so any code can reassign one, and every later
 * reader then sees the new value. Because they are not compile-time constants, they are read at
 * run time rather than inlined. Several names share the same text, and the aliases at the end copy
 * earlier fields once, when the class is initialised.
 */
package com.sensetime.sensearsourcemanager.g;

public class ParamKeys {
    /**
     * 3600 * 1000L = 3,600,000 ms. The L suffix makes the product a long.
     */
    public static long HOUR_INTERVAL_MS = 3600 * 1000L; // 1小时的间隔(ms)

    public static int OPTION_1 = 1;
    public static int OPTION_2 = 2;

    /**
     * These identity keys are copied into aliases below: APP_ID into SERVER_APPID, SDK_KEY into
     * sdkKey and SDK_VERSION into SERVER_SDK_VERSION.
     */
    public static String APP_ID = "app_id";
    public static String APP_KEY = "app_key";
    public static String APP_VERSION = "app_version";
    public static String SDK_KEY = "sdk_key";
    public static String SDK_VERSION = "sdk_version";

    /**
     * CONFIGURATION and FEATURE_CONFIGURATION are copied into configuration and
     * featureConfiguration during class initialisation.
     */
    public static String CONFIGURATION = "configuration";       ///< 总配置键
    public static String FEATURE_CONFIGURATION = "feature_configuration";
    public static String LOG_ENABLE = "log_enable";      ///< 日志开关
    public static String DC_CONFIGURATION = "dc_configuration";
    public static String APP_LIST = "app_list";
    public static String ENABLE = "enable";
    public static String FREQUENCY = "frequency";       ///< 频率
    public static String LAST_UPDATE = "last_update";     ///< 上次更新时间
    public static String FLOWCTRL_CONFIGURATION = "flowctrl_configuration";
    public static String GLOBAL_ENABLE = "global_enable";   ///< 全局开关
    public static String AD_ENABLE = "ad_enable";
    public static String REQUEST_REPORT_DATA = "request_report_data";   ///< 上报数据
    public static String SUPPORTED_CLIENTS = "supported_clients";
    public static String ICON = "icon";
    public static String EXTEND_INFO = "extend_info";
    public static String NAME = "name";        ///< 配置名字键
    public static String TIMESTAMP = "timestamp";   ///< 时间戳键
    public static String MATERIAL_ID = "material_id"; ///< 素材id
    public static String FACE_COUNT = "face_count";  ///< 人脸数量
    public static String STATUS = "status";      ///< 状态值
    public static String REASON = "reason";      ///< 原因
    /**
     * DATA names the field that ResponseVerifier decrypts or checks and whose value
     * SignUtils.verifyMapSign hashes.
     */
    public static String DATA = "data";
    /**
     * SignUtils keeps its own "sign" text in signField. verifyOptionalSign reads the field named
     * by SIGN, while verifyMapSign and buildQueryString use signField, so changing only SIGN would
     * split the two.
     */
    public static String SIGN = "sign";
    public static String POS = "pos";
    public static String URL = "url";
    /**
     * ApiHttpClient uses AUTHORIZATION as the request header, as the response header it reads, and
     * as the JSON key the header value is stored under, so one change affects all three.
     */
    public static String AUTHORIZATION = "Authorization";
    public static String CREATE_TIME = "create_time";
    public static String EXPIRE = "expire";
    public static String RESULT = "result";

    public static String LICENSE_URL = "license_url";
    public static String LICENSE_FILE_NAME = "SenseME_Online.lic";
    public static String LICENSE_FILE_SUFFIX = "_SenseME_Online.lic";
    public static String LICENSE_FILE_SUFFIX_2 = "_SenseME_Online_2.lic";

    public static String ADVERTISEMENT_ID = "advertisement_id";
    public static String THUMBNAIL = "thumbnail";
    public static String TYPE = "type";
    public static String LINK = "link";
    public static String AD_LINK = "ad_link";
    public static String MATERIAL_FILE_ID = "material_file_id";
    public static String REQUEST_ID = "request_id";
    public static String COMMISSION_UNIT_PRICE = "commission_unit_price";    ///< 分成单价
    public static String AUDIENCE_COUNT = "audience_count";          ///< 观众数量
    public static String MATERIAL_NAME = "material_name";
    public static String DISPLAY_TIME = "display_time";
    public static String DISPLAY_FRAMES = "display_frames";     ///< 播放帧率
    public static String TRIGGERS = "triggers";
    public static String TRIGGER_ACTION = "trigger_action";
    public static String ACTION_ID = "action_id";
    public static String ACTION_TIP = "action_tip";
    public static String INSTRUCTIONS = "instructions";
    /**
     * AD_EXTEND_INFO has the same text as EXTEND_INFO, so both names address one JSON field.
     */
    public static String AD_EXTEND_INFO = "extend_info";
    public static String EXTEND_INFO2 = "extend_info2";
    public static String EXPOSURE_TIME = "exposure_time";   ///< 曝光时间
    public static String AD_SLOGAN = "ad_slogan";      ///< 广告语
    public static String IDEA_ID = "idea_id";
    public static String CLICK_TIME = "click_time";     ///< 点击时间
    public static String ADS = "ads";
    /**
     * AD_ITEM_LINK and REPORT_AD_LINK repeat AD_LINK's text, and AD_ITEM_SLOGAN repeats
     * AD_SLOGAN's. Each is a separate field, so reassigning one leaves the others unchanged.
     */
    public static String AD_ITEM_LINK = "ad_link";
    public static String AD_ITEM_SLOGAN = "ad_slogan";     ///< 广告语
    public static String MIN_AD_TIME = "min_ad_time";
    public static String START_TIME = "start_time";
    public static String END_TIME = "end_time";

    public static String GRAB_STATUS = "grab_status";    ///< 抢单状态
    public static String GRABBED = "grabbed";        ///< 是否已抢单
    public static String GRAB_START_TIME = "grab_start_time";    /// 抢单开始时间
    public static String GRAB_END_TIME = "grab_end_time";      /// 抢单结束时间
    public static String AD_STATUS = "ad_status";
    public static String DESC = "desc";           ///< 描述

    public static String COMPLETED = "completed";      ///< 已完成的任务数量
    public static String REMAINING_STOCK = "remaining_stock";///< 剩余库存
    public static String TOTAL = "total";
    public static String AMOUNT = "amount";         ///< 金额
    /**
     * TASK_THUMBNAIL, TASK_MATERIAL_NAME and TASK_COMMISSION_UNIT_PRICE have the same text as
     * THUMBNAIL, MATERIAL_NAME and COMMISSION_UNIT_PRICE.
     */
    public static String TASK_THUMBNAIL = "thumbnail";      ///< 缩略图url
    public static String TASK_MATERIAL_NAME = "material_name";  ///< 任务名
    public static String TASK_COMMISSION_UNIT_PRICE = "commission_unit_price";  ///< 广告商佣金单价
    public static String COMPLETED_TIME = "completed_time"; ///< 任务完成的时间戳
    public static String CUR_PAGE = "cur_page";
    public static String PAGE_SIZE = "page_size";      ///< 每页大小
    public static String SCREEN_SIZE = "screen_size";
    public static String SCREEN_CLICK_POINT = "screen_click_point";
    public static String IMAGE_SIZE = "image_size";
    public static String IMAGE_CLICK_POINT = "image_click_point";

    public static String RENDER_TYPE = "render_type";    ///< render type
    public static String CONFIRM_RESULT = "confirm_result";
    public static String GRAB_RESULT = "grab_result";
    public static String BROADCASTER_ID = "broadcaster_id";
    public static String GROUP_ID = "group_id";
    public static String SUPPORT_AD_MODES = "support_ad_modes";
    public static String AD_MODE = "ad_mode";
    public static String USER_ID = "user_id";
    public static String UUID = "uuid";
    public static String USER_NAME = "user_name";
    public static String BIZ_TYPE = "biz_type";
    public static String BIRTHDAY = "birthday";
    public static String BROADCASTER_NAME = "broadcaster_name";
    public static String GENDER = "gender";         ///< 性别

    public static String ADDRESS = "address";
    public static String TAGS = "tags";
    public static String FOLLOW_COUNT = "follow_count";       ///< 关注数
    public static String FANS_COUNT = "fans_count";         ///< 粉丝数
    public static String CURRENT_AUDIENCE_COUNT = "current_audience_count";

    public static String IMEI = "imei";               ///< IMEI
    public static String IMEI_MD5 = "imei_md5";           ///< IMEI md5
    public static String ANDROID_ID = "android_id";         ///< android id
    public static String ANDROID_ID_MD5 = "android_id_md5";     ///< android id md5

    public static String MODEL = "model";              ///< 手机型号

    public static String CHANNEL = "channel";

    public static String IDFA = "idfa"; /// iOS
    public static String OS_VERSION = "os_version";         ///< 操作系统版本号

    public static String NETWORK_TYPE = "network_type";       ///< 网络类型

    public static String TELEPHONE = "telephone";
    public static String EMAIL = "email";

    public static String LATITUDE = "latitude";           ///< 纬度
    public static String LONGITUDE = "longitude";          ///< 经度

    public static String POSTCODE = "postcode";

    public static String FANS_ID = "fans_id";
    public static String AGE = "age";

    public static String STAY_TIME = "stay_time";          ///< 停留时间

    public static String FANS_NAME = "fans_name";

    public static String REPORT_AD_LINK = "ad_link";            ///< 广告链接

    public static String HOTLINK = "hotlink";

    public static String EFFECTIVE_WATCH_TIME = "effective_watch_time";   ///< 有效观看时间

    public static String PLAYBACK = "playback";           ///< 录播
    public static String LIVE = "live";               ///< 直播

    public static String RTMP = "rtmp";               ///< live url

    public static String HOSTS = "hosts";

    public static String ID = "id";                 ///< Id

    public static String TITLE = "title";              ///< 标题

    public static String HUB = "hub";

    public static String COMMISSION = "commission";         ///< 佣金

    public static String REPORT_DATA = "reportdata";         ///< 上报数据

    public static String VIDEO_ID = "video_id";           ///< 视频id

    public static String VIDEO_LINK = "video_link";         ///< 视频链接

    public static String ADVERTISEMENT_INFOS = "advertisement_infos";

    // 请求与应答里的字段（MaterialClient）与令牌缓存的字段（TokenManager）
    public static String SERVER_STATUS = STATUS;
    /**
     * Aliases initialised from earlier fields copy those values once, in textual order during
     * static initialisation, so a later reassignment of, say, STATUS does not change
     * SERVER_STATUS. Java rejects an initialiser that names a field declared below it, so these
     * must stay under their sources. SERVER_MESSAGE, SERVER_VERSION, SERVER_BID and SERVER_OPENID
     * are the only aliases with their own literal.
     */
    public static String SERVER_MESSAGE = "message";
    public static String SERVER_DATA = DATA;
    public static String SERVER_TOKEN = AUTHORIZATION;
    public static String SERVER_APPID = APP_ID;
    public static String SERVER_TIMESTAMP = TIMESTAMP;
    public static String SERVER_VERSION = "version";
    public static String SERVER_SDK_VERSION = SDK_VERSION;
    /**
     * SERVER_AD_ID reads the "uuid" field and SERVER_AID the "material_id" field, so these alias
     * names do not match the text they hold.
     */
    public static String SERVER_AD_ID = UUID;
    public static String SERVER_GID = GROUP_ID;
    public static String SERVER_BID = "bid";
    public static String SERVER_STICKER_TYPE = TYPE;
    public static String SERVER_OPENID = "openid";
    public static String SERVER_AID = MATERIAL_ID;
    /**
     * authorizationHeader, SERVER_TOKEN and AUTHORIZATION all hold "Authorization".
     */
    public static String authorizationHeader = AUTHORIZATION;
    public static String expire = EXPIRE;
    public static String createTime = CREATE_TIME;
    public static String sdkKey = SDK_KEY;
    public static String configuration = CONFIGURATION;
    public static String featureConfiguration = FEATURE_CONFIGURATION;
    /**
     * oneHourMillis is a long copy of HOUR_INTERVAL_MS, that is 3,600,000.
     */
    public static long oneHourMillis = HOUR_INTERVAL_MS;
}
