package com.gj.basemodule.common;

public class WebConstants {
    /**
     * Unlike the three fields after it, this field and every entry from
     * COMMON_ME_INCOME_URL_FOR_CHAT onward are not final, so they can be reassigned at runtime,
     * and later getFullWebUrl calls see the new value.
     */
    public static String ANSWER_QUESTIONS = "/dist/makeFriends/answer/monthly.html"; // 脱单
    /**
     * Ends with an empty androidVerify= parameter, and the string itself carries no value for it.
     */
    public static final String WEB_SOCIAL_LEVEL = "/dist/makeFriends/socialRank.html?androidVerify=";// 等级二级页面
    public static final String WEB_MY_PROP_FOR_CHAT = "/dist/makeFriends/backpack/prop.html";// 我的道具
    public static final String WEB_MY_CAR_FOR_CHAT = "/dist/makeFriends/backpack/vehicle.html";
    public static String COMMON_ME_INCOME_URL_FOR_CHAT = "/dist/makeFriends/index.html";
    public static String GET_TASK_CENTER_URL = "/dist/makeFriends/taskCenter.html";// 任务中心
    public static String GET_TASK_CENTER_DIALOG_URL = "/dist/makeFriends/taskCenter.html?showType=1";// 任务中心dialog

    public static String GET_MAKE_FRIEND_URL = "/dist/makeFriends/sign.html";
    public static String GET_MAKE_FRIEND_SHARE = "/dist/makeFriends/share.html";
    public static String MAKE_MONEY_INSTRUCTIONS = "/dist/makeFriends/makeMoneyInstructions.html";
    public static String EXCHANGE_WEB_URL = "/dist/makeFriends/coinWithdraw.html";
    public static String GET_RECHARGE_HISTORY_URL = "/dist/makeFriends/budgetHistory.html";
    public static String GET_RECHARGE_LIST_URL = "/dist/makeFriends/recharge.html";
    /**
     * Same path as GET_RECHARGE_LIST_URL.
     */
    public static String RECHARGE_WEB_URL_FOR_CHAT = "/dist/makeFriends/recharge.html";
    /**
     * Already absolute, unlike most entries here: getFullWebUrl returns it as is, while
     * getFullWebMDomain would still put the base in front of it.
     */
    public static String RECHARGE_WEB_URL_FOR_CHAT_NEW = "https://m.appsite.example/dist/makeFriends/recharge.html";
    public static String RECHARGE_WEB_URL_FOR_CHAT_HALF = "https://m.appsite.example/dist/makeFriends/rechargePanel.html";

    public static String URL_SOCIAL_PAY = "/dist/recharge/buyVip.html";
    public static String GET_MY_ANCHOR_LEVEL_URL_FOR_CHAT = "/myLevel/moderator";
    public static String REDPACKET_WEB_URL = "/dist/redPacket/index.html";
    public static String REDPACKET_HELP_WEB_URL = "/dist/redPacket/rule.html";
    public static String WEB_HOW_TO_APPEARS_ON_GIFT_BROADCAST = "/dist/makeFriends/broadcastAnnouncement.html";

    public static String RICH_RANK = "/dist/makeFriends/rank/richList.html";// 财富排行榜

    public static String GIFTS_WALL = "/dist/giftH5/";// 礼物墙
    /**
     * Ends with /mid/ and carries no id itself.
     */
    public static String WEB_MODERATOR_GUARD_URL = "/guard/index/mid/";//守护团段位表

    public static String WEB_VIDEO_DATE = "/dist/makeFriends/videoDating.html?v=3";//视频速会

    public static String MATCH_USER_ON_LINE = "/dist/makeFriends/matching.html";// 匹配用户在线状态

    public static String WEB_LUCKY_BOX_DETAIL = "/dist/vmaker/social/2021/3/luckyBlindBox.html";// 盲盒详情

    public static String WEB_ACCESS_NOTIFICATION = "/dist/vmaker/social/settingGuide.html";// 开启消息接收

    public static String LIVE_PROTOCAL_WEB_URL = "/dist/protocal/liveProtocal.html";

    public static String LOGIN_AND_BIND_GUIDE_URL = "/dist/makeFriends/loginAfterBind/index.html";

    public static String PREVENT_FRAU = "/dist/vmaker/common/static.html?id=37";

    public static String REAL_NAME = "/income/auResult";

    public static String REAL_NAME_NO_BIND = "/income/authentication";

    public static String VIP_CENTER = "/dist/makeFriends/vip/index.html";

    public static String REAL_PERSON_AUTHENTICATION = "/dist/makeFriends/certification/realPersonAuthentication.html";

    public static String CALL_RECORD_URL = "/dist/makeFriends/callLog.html";

    public static String DRESS_FAMILY ="/dist/makeFriends/family/dressUp.html";

    public static String PERSONAL_COLLECT="/dist/protocal/privacySelf.html";

    public static String PERSONAL_THIRD_SHARE = "/dist/protocal/privacySDK.html";

    public static String CHAT_PRIVATE = "/dist/protocal/privacyProtocal.html";

    public static String SETTING_PRIVATE_ABSTRACT = "/dist/protocal/privacySummary.html";

    public static String REGISTER_PROTOCOL = "/dist/protocal/userProtocal.html";

    public static String HELP_AND_FEEDBACK = "/dist/makeFriends/help/#/";

    public static String CUSTOMER_SERVICE = "/dist/makeFriends/customerService.html";//在线客服

    public static String PERSONAL_DRESS = "/dist/makeFriends/backpack/dressUp.html";

    public static String SHARE_LIVE_PIX = "/room/";//静态分享页

    public static String FAMILY_LEVEL_HELP = "/dist/makeFriends/family/levelInfo.html";//厅等级说明

    public static String FANS_SYSTEM ="/dist/fans/rule.html";

    /**
     * Ends with mid= and has no value for that parameter in the string.
     */
    public static String FANS_LIVE_SYSTEM ="/dist/fans/moderatorRule.html?mid=";

    public static String RECHARGE_RECORD = "/recharge/record";

    /**
     * Plain concatenation with no separator check, so the argument must begin with a slash, as
     * every relative entry here does. For example, VIP_CENTER gives the base followed by
     * /dist/makeFriends/vip/index.html. A null argument gives the base followed by the text null.
     */
    public static String getFullWebMDomain(String addr) {
        return Consts.BASE_M_URL_SERVER + addr;
    }

    public static String getFullWebUrl(String addr) {
        if (addr.startsWith("https://")) {
            return addr;
        } else {
            return getFullWebMDomain(addr);
        }
    }
}
