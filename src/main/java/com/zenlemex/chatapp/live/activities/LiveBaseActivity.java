package com.zenlemex.chatapp.live.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.common.BaseConstants;
import com.gj.basemodule.danmu.DanmuBase;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.utils.Utils;
import com.gj.basemodule.model.Result;
import com.gj.basemodule.model.UserInfoConfig;
import com.lormedex.calridex.android.util.AppRouter;
import com.lormedex.calridex.fansmedal.model.FansMedalListBean;
import com.lormedex.calridex.live.model.LiveBroadcastCard;
import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.live.model.LiveRoomConfig;
import com.lormedex.calridex.live.model.LiveRoomGifts;
import com.lormedex.calridex.live.model.OnBeFansBean;
import com.lormedex.calridex.live.model.OnHoldScreen;
import com.lormedex.calridex.live.model.OnLoginBean;
import com.lormedex.calridex.live.model.OnPlayAnimationBean;
import com.lormedex.calridex.live.model.OnUserShareBean;
import com.zenlemex.chatapp.R;
import com.zenlemex.chatapp.live.adapter.LiveAudienceViewBinder;
import com.zenlemex.chatapp.live.adapter.LiveHotRankAdapter;
import com.zenlemex.chatapp.live.fragment.LiveChatFragment;
import com.zenlemex.chatapp.live.message.FansMedalView;
import com.zenlemex.chatapp.live.message.LiveMessageHandler;
import com.zenlemex.chatapp.live.model.CoinBean;
import com.zenlemex.chatapp.live.model.FansMedalBean;
import com.zenlemex.chatapp.live.model.GetLiveAudiences;
import com.zenlemex.chatapp.live.model.LiveAudience;
import com.zenlemex.chatapp.live.model.RankInfoBean;
import com.zenlemex.chatapp.live.model.LevelUpMsgBean;
import com.zenlemex.chatapp.live.model.LiveBoxBean;
import com.zenlemex.chatapp.live.model.LiveRoomExtraInfo;
import com.zenlemex.chatapp.live.model.LiveRoomInfoBean;
import com.zenlemex.chatapp.live.model.OnActivityPairInfo;
import com.zenlemex.chatapp.live.model.OnBroadcastMessageBean;
import com.zenlemex.chatapp.live.model.OnMaterialAwardBean;
import com.zenlemex.chatapp.live.model.OnNewRankInfoBean;
import com.zenlemex.chatapp.live.model.OnPlatformAnimationBean;
import com.zenlemex.chatapp.live.model.OnSendGifBean;
import com.zenlemex.chatapp.live.model.OnSendMsgBean;
import com.zenlemex.chatapp.live.model.PKInfoBean;
import com.zenlemex.chatapp.live.model.UidBean;
import com.zenlemex.chatapp.live.push.ChatInputListener;
import com.zenlemex.chatapp.live.api.LiveRoomApi;
import com.zenlemex.chatapp.live.ui.NoticeView;
import com.zenlemex.chatapp.live.ui.PlatformAnimation;
import com.zenlemex.chatapp.live.ui.dialog.LiveBoxDialog;
import com.lormedex.calridex.fansmedal.api.FansMedalApi;
import com.zenlemex.chatapp.live.ui.GiftPanelView;
import com.zenlemex.chatapp.live.ui.LiveFansMedalLayout;
import com.zenlemex.chatapp.live.ui.dialog.LiveManagePopup;
import com.zenlemex.chatapp.live.ui.dialog.PersonInfoDialog;
import com.zenlemex.chatapp.net.socket.LiveMessageSocket;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import java.util.List;

import app.security.rx.RxTransformer;
import app.security.trust.response.ApiResponse;
import app.security.trust.response.ResponseWrapper;
import tv.zenlemex.core.util.AppUtils;

/**
 * 直播间（观众端与主播端）的公共部分：房间消息（LiveMessageHandler）的回调、房间消息长连接、公屏（LiveChatFragment）和发言
 */
public abstract class LiveBaseActivity extends BaseFragmentActivity implements FansMedalView, ChatInputListener, GiftPanelView.GiftPanelCallback {
    /** 送礼时余额不足（房间消息的 errno） */
    private static final String BALANCE_NOT_ENOUGH = "10013";
    protected final boolean isHost;
    protected String rid;
    protected LiveRoomInfoBean roomInfo;
    protected LiveMessageHandler messageHandler;
    protected LiveMessageSocket webSocket;
    /** 自己在房间里的身份（BaseConstants.USER_TYPE_*）：主播、房管或普通用户 */
    protected String userType;
    /** 房间信息的 showCostRank，贡献榜（LiveRankActivity）收到 */
    private int showCostRank;
    /** 全平台动画（onPlatformAnimation）排队播放 */
    private PlatformAnimation platformAnimation;
    protected GiftPanelView giftPanel;
    protected LiveFansMedalLayout fansMedalLayout;
    /** 自己在本房间的粉丝勋章（showMedal） */
    protected FansMedalBean fansMedal;

    protected LiveBaseActivity(boolean isHost) {
        this.isHost = isHost;
        userType = isHost ? BaseConstants.USER_TYPE_ANCHOR : BaseConstants.USER_TYPE_NORMAL;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_live_room;
    }

    @Override
    protected void initWidgets() {
        messageHandler = new LiveMessageHandler(this, this, isHost);
        getSupportFragmentManager().beginTransaction().replace(R.id.flChat, LiveChatFragment.newInstance(isHost)).commitNow();
        findViewById(R.id.tvAnchorName).setOnClickListener(v -> {
            if (roomInfo != null && roomInfo.moderator != null) {
                messageHandler.notifyUserInfo(roomInfo.moderator.id, roomInfo.moderator.nickName, roomInfo.moderator.headPic, 0, BaseConstants.USER_TYPE_ANCHOR);
            }
        });
        platformAnimation = new PlatformAnimation(findViewById(R.id.svgaPlatform));
        getLifecycle().addObserver(platformAnimation);
        findViewById(R.id.tvCostRank).setOnClickListener(v -> LiveRankActivity.start(this, showCostRank, rid));
        findViewById(R.id.tvHotRank).setOnClickListener(v -> showHotRank());
        findViewById(R.id.tvOnlineNum).setOnClickListener(v -> showAudiences());
        giftPanel = findViewById(R.id.giftPanel);
        giftPanel.setPanelCallback(this);
        findViewById(R.id.tvGift).setOnClickListener(v -> {
            findViewById(R.id.flGiftPanel).setVisibility(View.VISIBLE);
            messageHandler.loadUserCoin();
        });
        fansMedalLayout = findViewById(R.id.fansMedalLayout);
        fansMedalLayout.setFansEmblemCallBack(new FansMedalCallback());
        findViewById(R.id.tvFansMedal).setOnClickListener(v -> loadFansMedals());
        findViewById(R.id.tvSend).setOnClickListener(v -> {
            EditText input = findViewById(R.id.etChat);
            onTextSubmitted(input.getText().toString(), false);
            input.setText("");
        });
    }

    @Override
    public void onTextSubmitted(String text, boolean contentFromPaste) {
        if (!TextUtils.isEmpty(text) && webSocket != null) {
            webSocket.sendMsg(text);
        }
    }

    @Override
    protected void onDestroy() {
        messageHandler.unregister();
        if (webSocket != null) {
            webSocket.disconnect();
            webSocket.destroy();
        }
        super.onDestroy();
    }

    public void onRoomInfo(LiveRoomInfoBean bean, boolean silently) {
        roomInfo = bean;
        ((TextView) findViewById(R.id.tvAnchorName)).setText(bean.moderator == null ? "" : bean.moderator.nickName);
        if (webSocket == null) {
            webSocket = new LiveMessageSocket(rid);
            webSocket.connect(bean);
        }
        giftPanel.initData(bean, null, webSocket);
    }

    /** 被踢出房间：离开 */
    public void onTi(String operatorUid, String operatorNickName, String tiUid, String tiNickName) {
        if (UserInfoConfig.getInstance().id.equals(tiUid)) {
            finish();
        }
    }

    public void onRoomInfoLoaded() {
    }

    public void onRoomConfig(LiveRoomConfig config) {
    }

    public void setMsgList(List<OnSendMsgBean> msgList) {
    }

    public void onRoomGifts(LiveRoomGifts gifts) {
        giftPanel.setExtraGiftNumbers(gifts.giftSendItem);
        giftPanel.setGifts(gifts);
    }

    public void onGiftList(List<LiveGift> gifts) {
    }

    public void setCoin(String coin) {
        giftPanel.setBalance(coin);
    }

    /** 余额变化（如送礼后）：自己的余额显示在礼物面板 */
    public void onAccountChange(CoinBean coin) {
        if (UserInfoConfig.getInstance().id.equals(coin.uid)) {
            giftPanel.setBalance(coin.coin);
            UserInfoConfig.getInstance().updateCoin(coin.coin);
        }
    }

    /** 我的粉丝勋章（本房间的在前），显示在勋章面板 */
    private void loadFansMedals() {
        FansMedalApi.getInstance().getFansMedalList(rid, 0, 20)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<FansMedalListBean>() {
                    @Override
                    public void onNext(FansMedalListBean bean) {
                        showMedalList(bean);
                    }
                });
    }

    /** 勋章面板的回调：离开房间、佩戴或取消佩戴、本房间主播 */
    private class FansMedalCallback implements LiveFansMedalLayout.FansEmblemCallback {
        @Override
        public void onLeaveRoom() {
            finish();
        }

        /** 佩戴或取消佩戴勋章 */
        @Override
        public void onMedalAction(int type, String medalId) {
            FansMedalApi.getInstance().wearMedal(medalId, type == LiveFansMedalLayout.TYPE_WEAR, rid)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(LiveBaseActivity.this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<ResponseWrapper<FansMedalBean>>() {
                        @Override
                        public void onNext(ResponseWrapper<FansMedalBean> response) {
                            fansMedalLayout.updateMedalStatus(response.data, type);
                        }
                    });
        }

        @Override
        public void onNoMedal() {
        }

        /** 本房间主播的 id */
        @Override
        public String getUserId() {
            return rid;
        }
    }

    @Override
    public void onGeneralTabSelected() {
    }

    @Override
    public void onSendClicked() {
    }

    @Override
    public boolean hasFansMedal() {
        return fansMedal != null;
    }

    @Override
    public int getFansMedalRemaining() {
        return fansMedal == null ? 0 : Math.max(fansMedal.dayLimit - fansMedal.dayScore, 0);
    }

    @Override
    public void dismiss() {
        findViewById(R.id.flGiftPanel).setVisibility(View.GONE);
    }

    @Override
    public void setSendEnabled(boolean enabled) {
    }

    /** 用户卡片：按自己的身份给出管理入口（踢出/禁言，主播可设/取消房管） */
    public void showUserInfo(String uid, String userName, String avatar, int systemId, String userType) {
        PersonInfoDialog card = new PersonInfoDialog(this, userName, userType, uid, rid, true);
        card.updateRoleViews(this.userType);
        card.applyOwnerView(UserInfoConfig.getInstance().id.equals(uid));
        card.bindClickListener(v -> onUserCardAction(card, v));
        card.showDialog();
    }

    private void onUserCardAction(PersonInfoDialog card, View v) {
        String uid = card.getUid();
        if (v.getId() == R.id.iv_tl_mananger && webSocket != null) {
            boolean banned = Utils.getBooleanFlag((String) v.getTag());
            LiveManagePopup popup = new LiveManagePopup(this);
            popup.updateTiVisibility(userType, false);
            popup.updateBanState(banned);
            popup.setActionListener(action -> {
                if (action.getId() == R.id.dialog_tv_ti) {
                    webSocket.ti(uid);
                } else if (banned) {
                    webSocket.unBan(uid);
                } else {
                    webSocket.ban(uid);
                }
            });
            popup.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
        } else if (v.getId() == R.id.tv_user_home && BaseConstants.USER_TYPE_ANCHOR.equals(userType)) {
            String type = card.getUserType();
            boolean admin = BaseConstants.USER_TYPE_ADMIN.equals(type) || BaseConstants.USER_TYPE_OFFICIAL_ADMIN.equals(type);
            (admin ? LiveRoomApi.getInstance().unsetAdmin(uid) : LiveRoomApi.getInstance().setAdmin(uid))
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<ApiResponse>() {
                        @Override
                        public void onNext(ApiResponse response) {
                        }
                    });
        }
    }

    public void setBoxList(List<LiveBoxBean> boxList) {
    }

    public void onRoomExtraInfo(LiveRoomExtraInfo extraInfo) {
    }

    public void setShowCostRank(int showCostRank) {
        this.showCostRank = showCostRank;
    }

    public void setShowOnlineUser(boolean showOnlineUser) {
        findViewById(R.id.tvOnlineNum).setVisibility(showOnlineUser ? View.VISIBLE : View.GONE);
    }

    /** 在线观众列表：点一行打开该用户的卡片 */
    private void showAudiences() {
        LiveRoomApi.getInstance().getOnlineAudiences(rid).compose(new RxTransformer<>())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<GetLiveAudiences>() {
                    @Override
                    public void onNext(GetLiveAudiences audiences) {
                        Dialog dialog = new Dialog(LiveBaseActivity.this);
                        MultiTypeAdapter adapter = new MultiTypeAdapter(new Items(audiences.list));
                        adapter.register(LiveAudience.class, new LiveAudienceViewBinder(audience -> {
                            dialog.dismiss();
                            messageHandler.notifyUserInfo(audience.uid, audience.nickname, audience.avatarUrl, 0, audience.userType);
                            return null;
                        }));
                        RecyclerView list = new RecyclerView(LiveBaseActivity.this);
                        list.setLayoutManager(new LinearLayoutManager(LiveBaseActivity.this));
                        list.setAdapter(adapter);
                        dialog.setTitle(getString(R.string.live_online_audiences, audiences.total));
                        dialog.setContentView(list);
                        dialog.show();
                    }
                });
    }

    /** 热度榜：正在直播的房间按热度排，点一行进入那个房间 */
    private void showHotRank() {
        LiveRoomApi.getInstance().getUserInfo(rid)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<RankInfoBean>() {
                    @Override
                    public void onNext(RankInfoBean rank) {
                        LiveHotRankAdapter adapter = new LiveHotRankAdapter(LiveBaseActivity.this);
                        adapter.resetData(rank.hotRank, false);
                        new AlertDialog.Builder(LiveBaseActivity.this).setTitle(R.string.live_hot_rank)
                                .setAdapter(adapter, (dialog, which) -> {
                                    String mid = String.valueOf(adapter.getData().get(which).mid);
                                    if (!mid.equals(rid)) {
                                        AppRouter.openLiveMediaPlayerByRid(LiveBaseActivity.this, mid);
                                    }
                                }).show();
                    }
                });
    }

    /** 房间消息服务拒绝的操作（如被禁言时发言）：提示原因 */
    public void onMessageError(String errno, String msg, String cmd, String text) {
        if (!TextUtils.isEmpty(msg)) {
            AppUtils.showTextToast(msg);
        }
        if (BALANCE_NOT_ENOUGH.equals(errno)) {
            // 余额不足：去充值，同礼物面板点余额
            giftPanel.findViewById(R.id.ll_user_balance).performClick();
        }
    }

    public void onConnectStatus(String msg) {
    }

    public void addUser(String uid, String type, String ban, String nickName, String moderatorLevel, String headPic, String banTime, String cid) {
    }

    public void removeUser(String uid, String type, String nickName, String headPic, String ban, String cid, int onlineNumber) {
    }

    public void onLogin(OnLoginBean bean) {
    }

    public void onSendMsg(OnSendMsgBean bean) {
    }

    public void onSendGift(OnSendGifBean bean) {
    }

    public void onSendFlower() {
    }

    public void onSendBarrage(Result result) {
    }

    public void onUserAttention(boolean isNew, String uid, String nickName, String level, String type, String medals, String guardType, String familyMedal) {
    }

    public void onUserShare(OnUserShareBean bean) {
    }

    public void onVideoPublish(JSONObject data) {
    }

    public void onVideoUnpublish() {
    }

    public void onBan(String operatorUid, String operatorNickName, String banUid, String banNickName, String expires) {
    }

    public void onUnBan(String operatorUid, String operatorNickName, String unBanUid, String unBanNickName) {
    }

    /** 被设为房管：此后用户卡片给出管理入口 */
    public void onSetAdmin(String operatorUid, String operatorNickName, String adminUid, String adminNickName) {
        if (UserInfoConfig.getInstance().id.equals(adminUid)) {
            userType = BaseConstants.USER_TYPE_ADMIN;
        }
    }

    public void onUnsetAdmin(String operatorUid, String operatorNickName, String adminUid, String adminNickName) {
        if (UserInfoConfig.getInstance().id.equals(adminUid)) {
            userType = BaseConstants.USER_TYPE_NORMAL;
        }
    }

    public void onTiModerator(String msg) {
    }

    public void onNewBulletBarrage(JSONObject data) {
    }

    public void onActBulletBarrage(DanmuBase.DanmuData data) {
    }

    public void onNewRewards(JSONObject data) {
    }

    public void onRefreshOnlineNum(JSONObject data) {
    }

    public void onModeratorLevelIncrease(JSONObject data) {
    }

    public void onUserLevelIncrease(JSONObject data) {
    }

    public void onSystemMsg(JSONObject data) {
    }

    public void onSysMessage(LevelUpMsgBean bean) {
    }

    public void onNewHotRank(JSONObject data) {
    }

    public void onNewRankInfo(OnNewRankInfoBean bean) {
    }

    public void onMessageCardActive(JSONObject data) {
    }

    public void onBeFans(OnBeFansBean bean) {
    }

    /** 新宝箱：弹出发箱人和开箱口令 */
    public void onNewBox(List<?> boxes) {
        for (Object box : boxes) {
            LiveBoxBean bean = (LiveBoxBean) box;
            new LiveBoxDialog(this, bean.type).showBox(bean);
        }
    }

    public void onBoxExpire(List<?> boxes) {
    }

    /** 广播：公告条跑一遍内容（新的一条替换还在显示的） */
    public void onBroadcast(OnBroadcastMessageBean bean) {
        ViewGroup notices = findViewById(R.id.flNotice);
        notices.removeAllViews();
        NoticeView notice = new NoticeView(this);
        notices.addView(notice);
        notice.setNoticeContent(bean.msg).replayMarquee();
    }

    public void onBroadcastCard(LiveBroadcastCard card) {
    }

    public void onPlayAnimation(OnPlayAnimationBean bean) {
    }

    public void onPlatformAnimation(OnPlatformAnimationBean bean) {
        platformAnimation.enqueue(bean);
    }

    public void onChangeRoomIconPairsInfo(OnSendGifBean bean) {
    }

    public void onCIconInfo(OnActivityPairInfo bean) {
    }

    public void onPkIconInfo(PKInfoBean bean) {
    }

    public void onHoldScreen(OnHoldScreen bean) {
    }

    public void onCancelHoldScreen() {
    }

    public void onMaterialAward(OnMaterialAwardBean bean) {
    }

    public void onNewPkgGift(UidBean bean) {
    }

    @Override
    public void showMedal(FansMedalBean message) {
        fansMedal = message;
    }

    @Override
    public void showMedalError(String message) {
    }

    /** 勋章面板：显示勋章列表；本房间的勋章供礼物面板的粉丝礼物检查 */
    @Override
    public void showMedalList(FansMedalListBean message) {
        fansMedalLayout.setData(message);
        fansMedalLayout.setVisibility(View.VISIBLE);
        for (int i = 0; message.list != null && i < message.list.size(); i++) {
            if (rid.equals(message.list.get(i).mid)) {
                showMedal(message.list.get(i));
            }
        }
    }

    @Override
    public void showBecomeFan(OnBeFansBean message) {
    }

    @Override
    public void showMedalDetail(FansMedalBean message) {
    }

    @Override
    public void showMedalWear(FansMedalBean message) {
    }

    @Override
    public void showLevelUp(LevelUpMsgBean message) {
    }
}
