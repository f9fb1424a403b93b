/*
 * Routes each raw JSON message of a live room to typed handlers. The text is first parsed into a
 * generic Result to read its errno and cmd; for successful messages it is then parsed again into
 * the bean type that matches the cmd. Handling of the -100 errno, of other errors and of every
 * command sits in one chain of string comparisons inside onMessage, and the parse and dispatch
 * helpers it calls come from RoomEventListener. A successful message whose cmd matches no branch
 * is dropped without any dispatch.
 */
package com.zenlemex.chatapp.live.message2;

import com.gj.basemodule.model.Result;
import com.gj.basemodule.prefs.UserPrefs;
import com.zenlemex.chatapp.live.event.RoomEventListener;
import com.zenlemex.chatapp.live.model.AdminChangeBean;
import com.zenlemex.chatapp.live.model.CoinBean;
import com.zenlemex.chatapp.live.model.LevelUpMsgBean;
import com.zenlemex.chatapp.live.model.LiveBoxBean;
import com.zenlemex.chatapp.live.model.OnMaterialAwardBean;
import com.zenlemex.chatapp.live.model.OnActivityPairInfo;
import com.lormedex.calridex.live.model.OnBanBean;
import com.lormedex.calridex.live.model.OnBatchLoginBean;
import com.lormedex.calridex.live.model.OnBatchLogoutBean;
import com.lormedex.calridex.live.model.OnBeFansBean;
import com.zenlemex.chatapp.live.model.OnBroadcastMessageBean;
import com.lormedex.calridex.live.model.OnHotRankBean;
import com.lormedex.calridex.live.model.OnInitRoomBean;
import com.lormedex.calridex.live.model.OnInvitePK;
import com.lormedex.calridex.live.model.OnLoginBean;
import com.lormedex.calridex.live.model.OnLogoutBean;
import com.lormedex.calridex.live.model.OnMessageCardActiveBean;
import com.lormedex.calridex.live.model.OnModeratorLevelIncreaseBean;
import com.lormedex.calridex.live.model.OnNewBulletBarrageBean;
import com.zenlemex.chatapp.live.model.OnNewRankInfoBean;
import com.lormedex.calridex.live.model.OnNewRewardsBean;
import com.lormedex.calridex.live.model.OnPKClose;
import com.zenlemex.chatapp.live.model.OnPKEnd;
import com.lormedex.calridex.live.model.OnPKFail;
import com.zenlemex.chatapp.live.model.OnPKGift;
import com.lormedex.calridex.live.model.OnPKPublish;
import com.zenlemex.chatapp.live.model.OnPKPunish;
import com.zenlemex.chatapp.live.model.OnPKResult;
import com.lormedex.calridex.live.model.OnPKStart;
import com.zenlemex.chatapp.live.model.OnPlatformAnimationBean;
import com.lormedex.calridex.live.model.OnPlayAnimationBean;
import com.lormedex.calridex.live.model.OnRefreshOnlineNumBean;
import com.lormedex.calridex.live.model.OnRefusePK;
import com.zenlemex.chatapp.live.model.OnSendGifBean;
import com.zenlemex.chatapp.live.model.OnSendMsgBean;
import com.lormedex.calridex.live.model.OnSetAdminBean;
import com.lormedex.calridex.live.model.OnSystemMessageBean;
import com.lormedex.calridex.live.model.OnTiBean;
import com.lormedex.calridex.live.model.OnTiModeratorBean;
import com.lormedex.calridex.live.model.OnUnBanBean;
import com.lormedex.calridex.live.model.OnUserLevelIncreasBean;
import com.lormedex.calridex.live.model.UserLevelUpBean;
import com.lormedex.calridex.live.model.OnUserShareBean;
import com.zenlemex.chatapp.live.model.PKInfoBean;

import tv.zenlemex.core.util.GsonUtils;

/**
 * Only onMessage is overridden here, so every routing decision for a message is made in that one
 * method.
 */
public class LiveMessageRouter extends RoomEventListener {



    @Override
    public void onMessage(String content) {
        // This first pass reads only the common errno and cmd. Each typed branch below parses the
        // full text a second time, and every dispatch call also receives the raw text alongside
        // the parsed object.
        Result result = GsonUtils.getInstance().fromJson(content, Result.class);

        // errno is compared as a string. "-100" is checked before the general error branch so it
        // never reaches dispatchError: it only clears the logged-in flag in UserPrefs, and no
        // dispatch method is called.
        if ("-100".equals(result.errno)) {
            UserPrefs.getInstance().setLogged(false);
            return;
        }

        // Any errno other than "0", including a missing one, takes the error path. The exception
        // is onConnectStatus, which still goes to dispatchResult with the generic Result, so
        // connection status arrives even when it carries a non-zero code.
        if (!"0".equals(result.errno)) {
            if ("onConnectStatus".equals(result.cmd)) {
                dispatchResult(result, content);
            } else {
                dispatchError(result, content);
            }
            // Returning here keeps an error message from also being matched against the command
            // chain below.
            return;
        } else {

            // Each comparison puts the literal first, so a null cmd matches no branch instead of
            // throwing. Matching is exact and case-sensitive, so "onInvitePk" and "onRefusePK"
            // must arrive in precisely that casing.
            if ("onInitRoom".equals(result.cmd)) {
                // In the typical typed branch, parseBean builds an object of the named class from
                // the full text and dispatchBean hands it on with that text. Most branches below
                // repeat this pattern with a different class.
                OnInitRoomBean bean_ = parseBean(OnInitRoomBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onSendMsg".equals(result.cmd)) {
                OnSendMsgBean bean_ = parseBean(OnSendMsgBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onSendGift".equals(result.cmd)) {
                OnSendGifBean bean_ = parseBean(OnSendGifBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onSendFlower".equals(result.cmd)) {
                // Flower messages get no typed bean; listeners receive the generic Result from the
                // first parse together with the raw text.
                dispatchResult(result, content);
            } else if ("onUserAttention".equals(result.cmd)) {
                // attention messages are ignored
            } else if ("onUserShare".equals(result.cmd)) {
                OnUserShareBean bean_ = parseBean(OnUserShareBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onLogin".equals(result.cmd)) {
                OnLoginBean bean_ = parseBean(OnLoginBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onLogout".equals(result.cmd)) {
                OnLogoutBean bean_ = parseBean(OnLogoutBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onVideoPublish".equals(result.cmd)) {
                // Video publish and unpublish are also forwarded as the generic Result, the same
                // way as onSendFlower.
                dispatchResult(result, content);
            } else if ("onVideoUnpublish".equals(result.cmd)) {
                dispatchResult(result, content);
            } else if ("onBan".equals(result.cmd)) {
                OnBanBean bean_ = parseBean(OnBanBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onUnBan".equals(result.cmd)) {
                OnUnBanBean bean_ = parseBean(OnUnBanBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onSetAdmin".equals(result.cmd)) {
                OnSetAdminBean bean_ = parseBean(OnSetAdminBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onUnsetAdmin".equals(result.cmd)) {
                // Removing an admin is parsed into AdminChangeBean, not the OnSetAdminBean used
                // for onSetAdmin, so the two commands reach handlers for different types.
                AdminChangeBean bean_ = parseBean(AdminChangeBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onTi".equals(result.cmd)) {
                OnTiBean bean_ = parseBean(OnTiBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onTiModerator".equals(result.cmd)) {
                OnTiModeratorBean bean_ = parseBean(OnTiModeratorBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onBatchLogin".equals(result.cmd)) {
                OnBatchLoginBean bean_ = parseBean(OnBatchLoginBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onBatchLogout".equals(result.cmd)) {
                OnBatchLogoutBean bean_ = parseBean(OnBatchLogoutBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onNewBulletBarrage".equals(result.cmd)) {
                OnNewBulletBarrageBean bean_ = parseBean(OnNewBulletBarrageBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onNewRewards".equals(result.cmd)) {
                OnNewRewardsBean bean_ = parseBean(OnNewRewardsBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onRefreshOnlineNum".equals(result.cmd)) {
                OnRefreshOnlineNumBean bean_ = parseBean(OnRefreshOnlineNumBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onModeratorLevelIncrease".equals(result.cmd)) {
                OnModeratorLevelIncreaseBean bean_ = parseBean(OnModeratorLevelIncreaseBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onUserLevelIncrease".equals(result.cmd)) {
                OnUserLevelIncreasBean bean_ = parseBean(OnUserLevelIncreasBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onUserLevelUp".equals(result.cmd)) {
                // The two level commands map to different beans: onUserLevelIncrease uses
                // OnUserLevelIncreasBean and onUserLevelUp uses UserLevelUpBean.
                UserLevelUpBean bean_ = parseBean(UserLevelUpBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onSystemMsg".equals(result.cmd)) {
                OnSystemMessageBean bean_ = parseBean(OnSystemMessageBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onNewHotRank".equals(result.cmd)) {          //热度
                OnHotRankBean bean_ = parseBean(OnHotRankBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onNewRankInfo".equals(result.cmd)) {        //排行
                OnNewRankInfoBean bean_ = parseBean(OnNewRankInfoBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onMessageCardActive".equals(result.cmd)) {        //消息卡
                OnMessageCardActiveBean bean_ = parseBean(OnMessageCardActiveBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onBeFans".equals(result.cmd)) {               //粉丝团
                OnBeFansBean bean_ = parseBean(OnBeFansBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onSysMessage".equals(result.cmd)) {
                // onSysMessage is a separate command from onSystemMsg above and is parsed as a
                // LevelUpMsgBean rather than an OnSystemMessageBean.
                LevelUpMsgBean bean_ = parseBean(LevelUpMsgBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onNewBox".equals(result.cmd)) {
                // The two box commands are the only typed ones read with parseDataBean and sent
                // through dispatchResult instead of dispatchBean. Both produce LiveBoxBean, so the
                // bean type alone does not tell a new box from an expired one.
                LiveBoxBean bean_ = parseDataBean(LiveBoxBean.class, content);
                dispatchResult(bean_, content);
            } else if ("onBoxExpire".equals(result.cmd)) {//宝箱过期
                LiveBoxBean bean_ = parseDataBean(LiveBoxBean.class, content);
                dispatchResult(bean_, content);
            } else if ("onBroadCast".equals(result.cmd)) {
                OnBroadcastMessageBean bean_ = parseBean(OnBroadcastMessageBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onInvitePk".equals(result.cmd)) {
                // The regiment variants of invite and refuse reuse OnInvitePK and OnRefusePK. The
                // bean type alone therefore does not distinguish a regiment request from an
                // ordinary one.
                OnInvitePK bean_ = parseBean(OnInvitePK.class, content);
                dispatchBean(bean_, content);
            }else if ("onInvitePkRegiment".equals(result.cmd)) {
                OnInvitePK bean_ = parseBean(OnInvitePK.class, content);
                dispatchBean(bean_, content);
            } else if ("onRefusePK".equals(result.cmd)) {
                OnRefusePK bean_ = parseBean(OnRefusePK.class, content);
                dispatchBean(bean_, content);
            } else if ("onRefusePKRegiment".equals(result.cmd)) {
                OnRefusePK bean_ = parseBean(OnRefusePK.class, content);
                dispatchBean(bean_, content);

            } else if ("onPKStart".equals(result.cmd)) {
                OnPKStart bean_ = parseBean(OnPKStart.class, content);
                dispatchBean(bean_, content);
            } else if ("onPKResult".equals(result.cmd)) {
                OnPKResult bean_ = parseBean(OnPKResult.class, content);
                dispatchBean(bean_, content);
            } else if ("onPKEnd".equals(result.cmd)) {
                OnPKEnd bean_ = parseBean(OnPKEnd.class, content);
                dispatchBean(bean_, content);
            } else if ("onPKGift".equals(result.cmd)) {
                OnPKGift bean_ = parseBean(OnPKGift.class, content);
                dispatchBean(bean_, content);
            } else if ("onPKFail".equals(result.cmd)) {
                OnPKFail bean_ = parseBean(OnPKFail.class, content);
                dispatchBean(bean_, content);
            } else if ("onPKClose".equals(result.cmd)) {
                OnPKClose bean_ = parseBean(OnPKClose.class, content);
                dispatchBean(bean_, content);
            } else if ("onPKPublish".equals(result.cmd)) {
                OnPKPublish bean_ = parseBean(OnPKPublish.class, content);
                dispatchBean(bean_, content);
            } else if ("onPkPunish".equals(result.cmd)) {
                // The command string is "onPkPunish" in mixed case while the bean class is
                // OnPKPunish; only the exact string "onPkPunish" reaches this branch.
                OnPKPunish bean_ = parseBean(OnPKPunish.class, content);
                dispatchBean(bean_, content);
            } else if ("onPlayAnimation".equals(result.cmd)) {
                OnPlayAnimationBean bean_ = parseBean(OnPlayAnimationBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onAccountChange".equals(result.cmd)) {
                // Account balance changes arrive as onAccountChange and are parsed into CoinBean.
                CoinBean bean_ = parseBean(CoinBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onChangeRoomIconPairsInfo".equals(result.cmd)) { //直播间礼物组合效果列表变更
                // A change in the gift-combination list reuses OnSendGifBean, the same type as
                // onSendGift. Both commands therefore arrive as the same bean type and differ only
                // in the raw text.
                OnSendGifBean bean_ = parseBean(OnSendGifBean.class, content);
                dispatchBean(bean_, content);
            } else if ("onCIconInfo".equals(result.cmd)) { //直播间礼物组合效果活动信息
                OnActivityPairInfo bean_ = parseBean(OnActivityPairInfo.class, content);
                dispatchBean(bean_, content);
            } else if ("onMaterialAward".equals(result.cmd)) {
                OnMaterialAwardBean bean_ = parseBean(OnMaterialAwardBean.class, content);
                dispatchBean(bean_, content);
            }else if ("onPlatformAnimation".equals(result.cmd)) {
                // Parses and dispatches in one expression, with the same effect as the two-step
                // typed branches above.
                dispatchBean(parseBean(OnPlatformAnimationBean.class, content), content);
            }else if ("onPkIconInfo".equals(result.cmd)) {
                // This is the last branch. A successful message whose cmd matches none of the
                // comparisons reaches no parse and no dispatch.
                PKInfoBean bean_ = parseBean(PKInfoBean.class,content);
                dispatchBean(bean_,content);
            }



        }

    }

}
