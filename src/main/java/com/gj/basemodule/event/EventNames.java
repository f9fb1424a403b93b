/*
 * Registry of the event keys that handlers post on the message bus and that listeners match
 * against, grouped by room feature. It extends BaseResultHandler, so a concrete handler built on
 * it gets these names unqualified along with the parse and post helpers. postResultEvent posts
 * under result.cmd, so a listener receives an event only when its key string equals that cmd
 * exactly, including case and the on prefix.
 */
package com.gj.basemodule.event;

public abstract class EventNames extends BaseResultHandler {

    /**         -----------------------------------初始化------------------------------------          **/
    /**
     * webSocket连接信息
     */
    public static final String CONNECT_STATUS = "onConnectStatus";
    /**
     * 初始化房间
     */
    public static final String INIT_ROOM = "onInitRoom";
    /**
     * 登录状态改变
     */
    public static final String ACCOUNT_CHANGE = "onAccountChange";

    /**
     * Single and batch variants are separate keys; a listener for LOGIN does not receive
     * BATCH_LOGIN events.
     */
    public static final String LOGIN = "onLogin";
    public static final String LOGOUT = "onLogout";
    public static final String BATCH_LOGIN = "onBatchLogin";
    public static final String BATCH_LOGOUT = "onBatchLogout";

    /**
     * 播放进场动画（娱乐房）
     */
    public static final String PLAY_ANIMATION = "onPlayAnimation";
    /**
     * 王者等级提升
     */
    public static final String USER_LEVEL_INCREASE = "onUserLevelIncrease";
    /**
     * Distinct from USER_LEVEL_INCREASE above; the two values differ, so each needs its own
     * listener.
     */
    public static final String USER_LEVEL_UP = "onUserLevelUp";
    /**
     * 魅力等级提升
     */
    public static final String MODERATOR_LEVEL_INCREASE = "onModeratorLevelIncrease";

    /**
     * Unlike most keys here, the value has no on prefix, so it must be matched as fansLevelUp.
     */
    public static final String FANS_LEVEL_UP = "fansLevelUp";
    public static final String REFRESH_ONLINE_NUM = "onRefreshOnlineNum";

    public static final String CHANGE_ROOM_ICON_PAIRS_INFO = "onChangeRoomIconPairsInfo";
    /**
     * PK_ICON_INFO and C_ICON_INFO are separate keys; neither is delivered to a listener for
     * CHANGE_ROOM_ICON_PAIRS_INFO.
     */
    public static final String PK_ICON_INFO = "onPkIconInfo";
    public static final String C_ICON_INFO = "onCIconInfo";
    public static final String MESSAGE_CARD_ACTIVE = "onMessageCardActive";
    public static final String BE_FANS = "onBeFans";


    /**         -----------------------------------Toast------------------------------------          **/
    /**
     * 错误
     */
    public static final String ON_ERROR = "ON_ERROR";
    /**
     * WebSocket错误
     */
    public static final String ON_WEBSOCKET_ERROR = "ON_WEBSOCKET_ERROR";
    /**
     * 系统提示
     */
    public static final String SYS_MESSAGE = "onSysMessage";



    /**         -----------------------------------礼物与聊天------------------------------------          **/
    /**
     * 首冲礼物信息
     */
    public static final String FIRST_SEND_FLOWER = "onFirstSendFlower";
    /**
     * 多次赠送礼物的情况
     */
    public static final String SEND_FLOWER = "onSendFlower";
    /**
     * 普通用户送礼
     */
    public static final String SEND_GIFT = "onSendGift";
    /**
     * 显示应援 粉丝 以及礼物动画之类的
     */
    public static final String SEND_SOCIAL_GIFT = "sendSocialGift";
    /**
     * 起飞动画显示
     */
    public static final String SEND_ANIM_FACE = "onSendAnimFace";
    /**
     * Same words as SEND_ANIM_FACE without the on prefix; the two strings are separate keys.
     */
    public static final String SEND_ANIM_FACE_CMD = "sendAnimFace";
    /**
     * 送礼物物、发送聊天、进场动画上墙, 内部使用的
     */
    public static final String NEW_BULLET_BARRAGE = "onNewBulletBarrage";
    /**
     * NEW_HOT_RANK (onNewHotRank) and NEW_RANK_INFO below (onNewRankInfo) are different keys, even
     * though the Javadoc of the latter mentions the hot ranking.
     */
    public static final String NEW_HOT_RANK = "onNewHotRank";
    public static final String SEND_MSG = "onSendMsg";


    /**         -----------------------------------slot------------------------------------          **/
    /**
     * 刷新热门排行榜
     */
    public static final String NEW_RANK_INFO = "onNewRankInfo";
    /**
     * 实时用户列表更新
     */
    public static final String USERS_UPDATE = "onUsersUpdate";

    /// ------------------------- 音频直播 ----------------------------///
    public static final String AUDIO_PK_USERS_UPDATE = "onAudioPkUsersUpdate";
    /**
     * Casing is mixed in this group, such as onRefusePKRegiment beside onInvitePkRegiment and
     * onAudioRefusePk, and must be copied exactly because the match is case-sensitive.
     */
    public static final String INVITE_PK = "onInvitePk";
    public static final String INVITE_PK_REGIMENT = "onInvitePkRegiment";
    public static final String REFUSE_PK_REGIMENT = "onRefusePKRegiment";
    public static final String AUDIO_REFUSE_PK = "onAudioRefusePk";
    public static final String AUDIO_POS_CHANGE = "onAudioPosChange";
    public static final String AUDIO_INVITE_PK = "onAudioInvitePk";
    public static final String AUDIO_PK_SCORE_UPDATE = "onAudioPkScoreUpdate";
    /**
     * Differs from AUDIO_REFUSE_PK both in prefix and in the casing of PK.
     */
    public static final String REFUSE_PK = "onRefusePK";
    public static final String AUDIO_PK_START = "onAudioPkStart";
    public static final String AUDIO_CANCEL_PK = "onAudioCancelPk";
    /**
     * PK result keys differ between audio rooms and the pk group below: onAudioPkResult here,
     * onPKResult there.
     */
    public static final String AUDIO_PK_RESULT = "onAudioPkResult";
    public static final String UPDATE_AUDIO_TAG = "onUpdateAudioTag";


    /// ------------------------- 哔哩哔哩 ----------------------------///
    /**
     * 活动弹幕 --- 红包
     */
    public static final String ACT_BULLET_BARRAGE = "onActBulletBarrage";
    /**
     * NEW_BOX and BOX_EXPIRE are separate keys, so a listener tracking boxes subscribes to both.
     */
    public static final String NEW_BOX = "onNewBox";
    public static final String BOX_EXPIRE = "onBoxExpire";
    public static final String SEND_BARRAGE = "onSendBarrage";



    /// ------------------------- pk ----------------------------///
    // 开始
    public static final String PK_START = "onPKStart";
    // pk结束
    public static final String PK_END = "onPKEnd";
    //发表评论
    public static final String PK_PUBLISH = "onPKPublish";
    // 立马结束pk，原因有
//    1、血量没减完，但是准备pk结果上报失败（数据库没有获取儿先结束）
//    2、pk过程处于未知状态，请关闭直播间连接接
    public static final String PK_FAIL = "onPKFail";
    // 惩罚
    public static final String PK_PUNISH = "onPkPunish";
    // 生命值+礼物结束后血量不够
    public static final String PK_CLOSE = "onPKClose";
    // 送礼物
    public static final String PK_GIFT = "onPKGift";
    //pk结果
    public static final String PK_RESULT = "onPKResult";


    /// ------------------------- 语聊 ----------------------------///
    public static final String SYS_MSG = "onSystemMsg";
    public static final String TI_MODERATOR = "onTiModerator";




    /// ------------------------- 其他 ----------------------------///
    /**
     * 广播
     */
    public static final String BROAD_CAST = "onBroadCast";
    public static final String MATERIAL_AWARD = "onMaterialAward";
    public static final String BOSS_POS_UPDATE = "onBossPosUpdate";


    /// ------------------------- 上麦情况 ----------------------------///
    public static final String SR_OPEN_VOICE = "onSROpenVoice";

    /**
     * Each key in this group keeps the onSR prefix in its value, and open and close voice are
     * separate keys.
     */
    public static final String SR_CLO_VOICE = "onSRCloVoice";

    public static final String SR_PLAYED_TIM = "onSRPlayedTim";

    public static final String SR_U_LEAVE = "onSRULeave";

    /**
     * Mix failure and success come as separate keys rather than one key with a status.
     */
    public static final String SR_MIX_FAIL = "onSRMixFail";

    public static final String SR_MIX_SUCCESS = "onSRMixSuccess";

    public static final String SR_START = "onSRStart";

    public static final String SR_CON_QUEUE = "onSRConQueue";

    public static final String SR_CON_HANDLING = "onSRConHandling";

    public static final String SR_OFFLINE_CLO = "onSROfflineClo";

    public static final String SR_LOCK_POS = "onSRLockPos";

    /**
     * Lock and unlock are separate keys; state kept per position must listen for both.
     */
    public static final String SR_UNLOCK_POS = "onSRUnlockPos";

    public static final String SR_INV = "onSRInv";

    /**
     * Agree success, agree failure and refuse are three separate keys.
     */
    public static final String SR_INV_AGREE_SUSS = "onSRInvAgreeSuss";

    public static final String SR_INV_AGREE_FAIL = "onSRInvAgreeFail";

    public static final String SR_INV_REFUSE = "onSRInvRefuse";
    public static final String SR_SCORE = "onSRScore";
    public static final String NEW_REWARDS = "onNewRewards";

    /**
     * Ban and admin changes come as on and off pairs of separate keys.
     */
    public static final String BAN = "onBan";
    public static final String UN_BAN = "onUnBan";
    public static final String SET_ADMIN = "onSetAdmin";
    public static final String UNSET_ADMIN = "onUnsetAdmin";


    /**
     * 社交结果  比如赠送,关注等
     */

    public static final String SOCIAL_RESULT = "onSocialResult";
    /**
     * Share and attention keys are separate from SOCIAL_RESULT above.
     */
    public static final String USER_SHARE = "onUserShare";
    public static final String USER_ATTENTION = "onUserAttention";

    public static final String TI = "onTi";
    /**
     * 设置和取消管理
     */
    public static final String SET_CTRL_ADMIN = "setCtrlAdmin";
    /**
     * Like SET_CTRL_ADMIN, this value has no on prefix, and it is distinct from UNSET_ADMIN, whose
     * value is onUnsetAdmin.
     */
    public static final String UNSET_CTRL_ADMIN = "unsetCtrlAdmin";

    /**
     * 平台动画
     */
    public static final String PLATFORM_ANIMATION = "onPlatformAnimation";

    /**
     * 发视频 和关闭视频，更新用户头像
     */
    public static final String VIDEO_PUBLISH = "onVideoPublish";
    public static final String VIDEO_UNPUBLISH = "onVideoUnpublish";
    public static final String NEW_PKG_GIFT = "onNewPkgGift";
    /**
     * HOLD_SCREEN and CANCEL_HOLD_SCREEN are separate keys, so a listener for HOLD_SCREEN alone
     * never sees the cancel.
     */
    public static final String HOLD_SCREEN = "onHoldScreen";
    public static final String CANCEL_HOLD_SCREEN = "onCancelHoldScreen";
}
