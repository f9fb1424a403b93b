/*
 * Names the command strings a room message can carry, and turns raw message JSON of the form {cmd,
 * errno, msg, data} into posts on the inherited messageBus. Parsing uses parseResultBean and
 * parseResultListBean from BaseResultHandler. dispatchBean posts one parsed object inside its
 * envelope. dispatchResult posts either a ready Result or the whole parsed list. Errors go out
 * under ON_ERROR. Every direct post here is a Message2 of a name, the raw content and a result
 * object.
 */
package com.zenlemex.chatapp.live.event;

import com.gj.basemodule.event.BaseResultHandler;
import com.gj.basemodule.model.Result;

import tv.zenlemex.core.message.Message2;

/**
 * Subclasses supply the handling itself; this class adds the parse and post helpers, and all of
 * them share the inherited messageBus.
 */
public abstract class RoomEventListener extends BaseResultHandler {

    /////////用户相关事件/////////
    public static final String EVENT_LOGIN = "onLogin";
    /**
     * dispatchResult posts under the message's own cmd, so a constant matches only when its text
     * equals that cmd exactly, case included; note onRefusePK beside onPkPunish and onPKStart
     * beside onPkIconInfo.
     */
    public static final String EVENT_LOGOUT = "onLogout";
    public static final String EVENT_ON_ACCOUNT_CHANGE = "onAccountChange"; // 余额发生变化

    /**
     * Unlike the camel-case commands, this value is upper case, and postError uses it as the name
     * of every error post.
     */
    public static final String ON_ERROR = "ON_ERROR";//未知错误

    public static final String EVENT_ON_PLAY_ANIMATION = "onPlayAnimation";

    public static final String EVENT_ON_INIT_ROOM = "onInitRoom";//初始化房间
    public static final String EVENT_ON_CHANGE_ROOM_ICON_PAIRS_INFO = "onChangeRoomIconPairsInfo";//收到角标信息
    public static final String EVENT_ON_SEND_FLOWER = "onSendFlower";//给主播赠送鲜花
    public static final String EVENT_ON_C_ICON_INFO = "onCIconInfo";//点赞角标
    public static final String EVENT_ON_FIRST_SEND_FLOWER = "onFirstSendFlower";//首次送花
    /**
     * Upper case like ON_ERROR, so it cannot collide with any on-prefixed command string.
     */
    public static final String ON_WEBSOCKET_ERROR = "ON_WEBSOCKET_ERROR";//websocket错误
    public static final String EVENT_ON_USER_ATTENTION = "onUserAttention";//后台发消息：关注/取消关注主播
    public static final String EVENT_ON_SR_CON_QUEUE = "onSRConQueue";//后台发消息： 连麦排队
    public static final String EVENT_ON_USER_SHARE = "onUserShare";//后台发消息：分享
    public static final String EVENT_ON_SR_MIX_SUCCESS = "onSRMixSuccess";//后台发消息：同意连麦
    public static final String EVENT_ON_SR_MIX_FAIL = "onSRMixFail";//连麦失败
    public static final String EVENT_ON_SR_CLO_VOICE = "onSRCloVoice";//后台发消息：拒绝连麦，主播关闭连麦设置
    public static final String EVENT_ON_SEND_MSG = "onSendMsg";//发送房间信息，文字等
    public static final String EVENT_ON_SR_OPEN_VOICE = "onSROpenVoice";//后台发消息：拒绝连麦,主播开启连麦设置
    public static final String EVENT_ON_SEND_GIFT = "onSendGift";//发送礼物
    public static final String EVENT_ON_SR_CON_HANDLING = "onSRConHandling";//后台发消息：正在连麦
    public static final String EVENT_ON_VIDEO_PUBLISH = "onVideoPublish";//连麦用户发布音频流成功，连麦成功
    public static final String EVENT_ON_SOCIAL_RESULT = "onSocialResult";// 社交互动礼物结果
    public static final String EVENT_ON_VIDEO_UNPUBLISH = "onVideoUnpublish";//连麦用户取消发布音频流
    public static final String EVENT_ON_SR_OFFLINE_CLO = "onSROfflineClo";//后台发消息：拒绝连麦 离线：直播间主播已下线
    public static final String EVENT_ON_CONNECT_STATUS = "onConnectStatus";//自己的socket连接状态更改
    /**
     * No on prefix, and the text differs from the on-prefixed commands, for example sendAnimFace
     * versus onSendAnimFace below, so the two never match each other.
     */
    public static final String SEND_SOCIAL_GIFT = "sendSocialGift";     // 社交互动礼物
    public static final String EVENT_ON_BAN = "onBan";//后台发消息：禁言
    public static final String SEND_ANIM_FACE = "sendAnimFace";// 发送动画表情
    public static final String EVENT_ON_UN_BAN = "onUnBan";//后台发消息：解禁
    public static final String EVENT_ON_SR_PLAYED_TIM = "onSRPlayedTim";//后台发消息：连上麦提示
    public static final String EVENT_ON_SET_ADMIN = "onSetAdmin";//后台发消息：设置管理员
    public static final String EVENT_ON_SR_U_LEAVE = "onSRULeave";//后台发消息：连麦用户离开
    public static final String EVENT_ON_UNSET_ADMIN = "onUnsetAdmin";//取消管理员
    public static final String EVENT_ON_NEW_PKG_GIFT = "onNewPkgGift";//背包礼物
    public static final String EVENT_ON_TI = "onTi";//后台发消息：踢人
    public static final String EVENT_ON_PLATFORM_ANIMATION = "onPlatformAnimation";//后台发消息：平台动画
    public static final String EVENT_ON_TI_MODERATOR = "onTiModerator";//后台发消息：清除管理员
    public static final String EVENT_ON_SR_START = "onSRStart";
    /**
     * Separate strings from onLogin and onLogout above; a handler that wants both single and batch
     * entries must check both values.
     */
    public static final String EVENT_ON_BATCH_LOGIN = "onBatchLogin";//新用户用户进入
    public static final String EVENT_ON_SR_LOCK_POS = "onSRLockPos";//后台发消息：锁定用户麦位
    public static final String EVENT_ON_BATCH_LOGOUT = "onBatchLogout";//后台发消息：用户离开房间
    public static final String EVENT_ON_SR_UNLOCK_POS = "onSRUnlockPos";//后台发消息：用户解锁麦位
    public static final String EVENT_ON_NEW_BULLET_BARRAGE = "onNewBulletBarrage";//新的子弹幕
    public static final String EVENT_ON_SR_INV = "onSRInv";
    public static final String EVENT_ON_NEW_REWARDS = "onNewRewards";//新的任务提醒
    public static final String EVENT_ON_SR_INV_REFUSE = "onSRInvRefuse";//后台发消息：拒绝连麦
    public static final String EVENT_ON_REFRESH_ONLINE_NUM = "onRefreshOnlineNum";//人数刷新
    public static final String EVENT_ON_SR_INV_AGREE_FAIL = "onSRInvAgreeFail";//后台发消息：同意连麦失败
    public static final String EVENT_ON_SR_INV_AGREE_SUSS = "onSRInvAgreeSuss";
    public static final String EVENT_ON_MODERATOR_LEVEL_INCREASE = "onModeratorLevelIncrease";//后台发消息：守护团等级提升
    public static final String EVENT_ON_SR_SCORE = "onSRScore";

    public static final String EVENT_ON_USER_LEVEL_INCREASE = "onUserLevelIncrease"; // 用户升级
    /**
     * A different string from onUserLevelIncrease above, so the two arrive as separate commands.
     */
    public static final String EVENT_ON_USER_LEVEL_UP = "onUserLevelUp";
    public static final String EVENT_ON_SEND_BARRAGE = "onSendBarrage"; // 用户发送消息
    public static final String EVENT_ON_SYSTEM_MSG = "onSystemMsg";
    public static final String EVENT_ON_ACT_BULLET_BARRAGE = "onActBulletBarrage";
    /**
     * These two lack the on prefix and start with a lower-case verb, so they must be matched as
     * written.
     */
    public static final String EVENT_SET_CTRL_ADMIN = "setCtrlAdmin";
    public static final String EVENT_UNSET_CTRL_ADMIN = "unsetCtrlAdmin";





    public static final String EVENT_ON_NEW_HOT_RANK = "onNewHotRank"; // hot list
    public static final String EVENT_ON_AUDIO_PK_USERS_UPDATE = "onAudioPkUsersUpdate"; // 音频PK用户正在更新
    public static final String EVENT_ON_AUDIO_PK_SCORE_UPDATE = "onAudioPkScoreUpdate"; // 音频PK分数正在更新
    public static final String EVENT_ON_SEND_ANIM_FACE = "onSendAnimFace";//发送动画表情
    public static final String EVENT_ON_NEW_RANK_INFO = "onNewRankInfo";
    public static final String EVENT_ON_USERS_UPDATE = "onUsersUpdate"; // 房间内用户数据更新
    public static final String EVENT_ON_MESSAGE_CARD_ACTIVE = "onMessageCardActive";
    public static final String EVENT_ON_BOSS_POS_UPDATE = "onBossPosUpdate";
    public static final String EVENT_ON_BE_FANS = "onBeFans";
    public static final String EVENT_ON_HOLD_SCREEN = "onHoldScreen";
    public static final String EVENT_ON_SYS_MESSAGE = "onSysMessage";
    public static final String EVENT_ON_CANCEL_HOLD_SCREEN = "onCancelHoldScreen";
    public static final String EVENT_ON_NEW_BOX = "onNewBox";
    public static final String EVENT_ON_AUDIO_POS_CHANGE = "onAudioPosChange"; // audio pos change
    /**
     * Despite the EVENT_ name, the value has no on prefix: fansLevelUp, not onFansLevelUp.
     */
    public static final String EVENT_FANS_LEVEL_UP = "fansLevelUp"; // 粉丝团升级
    public static final String EVENT_ON_AUDIO_INVITE_PK = "onAudioInvitePk";
    public static final String EVENT_ON_BOX_EXPIRE = "onBoxExpire";
    public static final String EVENT_ON_AUDIO_REFUSE_PK = "onAudioRefusePk";
    public static final String EVENT_ON_BROAD_CAST = "onBroadCast";
    public static final String EVENT_ON_AUDIO_PK_START = "onAudioPkStart";
    public static final String EVENT_ON_MATERIAL_AWARD = "onMaterialAward";
    public static final String EVENT_ON_AUDIO_PK_RESULT = "onAudioPkResult";
    public static final String EVENT_ON_INVITE_PK = "onInvitePk";
    public static final String EVENT_ON_INVITE_PK_REGIMENT = "onInvitePkRegiment";
    public static final String EVENT_ON_AUDIO_CANCEL_PK = "onAudioCancelPk";
    public static final String EVENT_ON_REFUSE_PK = "onRefusePK";
    public static final String EVENT_ON_REFUSE_PK_REGIMENT = "onRefusePKRegiment";
    public static final String EVENT_ON_UPDATE_AUDIO_TAG = "onUpdateAudioTag";
    public static final String EVENT_ON_PK_START = "onPKStart";
    public static final String EVENT_ON_PK_ICON_INFO = "onPkIconInfo"; // 连麦用户胜场数、积分数
    public static final String EVENT_ON_PK_RESULT = "onPKResult"; // PK结果
    public static final String EVENT_ON_PK_END = "onPKEnd"; // PK结束
    public static final String EVENT_ON_PK_GIFT = "onPKGift"; // pk 礼物通知
    public static final String EVENT_ON_PK_FAIL = "onPKFail";//pk失败通知


    public static final String EVENT_ON_PK_CLOSE = "onPKClose"; // pk结束后关闭
    public static final String EVENT_ON_PK_PUBLISH = "onPKPublish"; // pk匹配成功后即将进入pk房间
    public static final String EVENT_ON_PK_PUNISH = "onPkPunish"; // pk惩罚



    /**
     * Wraps the error as Message2(ON_ERROR, msg, result), so it travels on the same bus as
     * ordinary commands; dispatchError reaches subscribers through here.
     */
    @Override
    public void postError(Result result, String msg) {
        //传递未知错误异常消息
        messageBus.post(new Message2(ON_ERROR, msg, result));
    }
    /** the data of a room message {cmd, errno, msg, data} as cls */
    public <T> T parseBean(Class<T> cls, String content) {
        // Returns only the data field; the envelope's cmd, errno and msg are not returned, so a
        // caller that needs them must parse the envelope itself.
        return parseResultBean(cls, content).data;
    }

    /** the first item of a room message whose data is a list of cls (null when empty); dispatchResult posts the list */
    public <T> T parseDataBean(Class<T> cls, String content) {
        // Parses data as a list whose items are cls.
        java.util.List<T> list = parseResultListBean(cls, content).data;
        // A null list and an empty list both give null; for data [a, b] the result is a, and b is
        // not returned.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** posts the message with its parsed data to the room's subscribers (payload ResultBean) */
    public void dispatchBean(Object data, String content) {
        // Parsing with Object.class serves to obtain the envelope, including its cmd; the generic
        // data it decodes is replaced on the next line.
        com.gj.basemodule.model.ResultBean<Object> bean = parseResultBean(Object.class, content);
        // The caller's object, for example one from parseBean, replaces the generic data, so the
        // posted bean holds the typed value.
        bean.data = data;
        // The inherited helper posts the bean together with the raw content.
        postResultBeanEvent(bean, content);
    }

    /** posts the message as it is (payload Result) or, for an item of parseDataBean, with its list (payload ResultListBean) */
    public void dispatchResult(Object data, String content) {
        // With null data, Object.class is used as the list item type.
        Class<?> type = data == null ? Object.class : data.getClass();
        // A Result is posted unchanged. Any other object, for example the first item from
        // parseDataBean, causes content to be parsed again as a list of its runtime class, so the
        // whole list goes out even though one item was passed in.
        Result result = data instanceof Result ? (Result) data : parseResultListBean(type, content);
        // The message name comes from result.cmd, that is from the message itself, not from a
        // constant chosen here.
        messageBus.post(new Message2(result.cmd, content, result));
    }

    public void dispatchError(Result result, String content) {
        // Passes content as the msg, so the raw message text becomes the Message2 content under
        // ON_ERROR.
        postError(result, content);
    }
}
