/*
 * Receives live-room push messages from the shared MessageCenter and hands each one, chosen by its
 * type string, to the hosting LiveBaseActivity; it also loads room data over REST for that
 * activity. The constructor subscribes this object to every type in MESSAGE_TYPES, and onMessage
 * then stops on error codes, parses the raw text's "data" object and calls an activity callback
 * with either the typed payload bean or that JSON object. Most network loads run on the io
 * scheduler, deliver on the main thread, and are disposed through AutoDispose when the activity
 * reaches ON_DESTROY. enterRoom starts the follow-up loads once room info arrives. unregister and
 * register remove and re-add the subscription with the same type list.
 */
package com.zenlemex.chatapp.live.message;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.liveapp.bfsapp.R;
import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.live.model.LiveRoomGifts;
import com.lormedex.calridex.user.model.UserInfoLite;
import com.gj.basemodule.danmu.DanmuBase;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.model.Result;
import com.gj.basemodule.model.ResultBean;
import com.gj.basemodule.model.ResultListBean;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.EmptyObserver;
import com.gj.basemodule.prefs.UserPrefs;
import com.zenlemex.chatapp.engine.ReplyMarker;
import com.zenlemex.chatapp.family.UserRepository;
import com.zenlemex.chatapp.live.activities.LiveBaseActivity;
import com.zenlemex.chatapp.live.api.LiveRoomApi;
import com.zenlemex.chatapp.live.model.AdminChangeBean;
import com.zenlemex.chatapp.live.model.CoinBean;
import com.lormedex.calridex.live.model.LiveBroadcastCard;
import com.lormedex.calridex.live.model.LiveRoomConfig;
import com.zenlemex.chatapp.live.model.LiveRoomExtraInfo;
import com.zenlemex.chatapp.live.model.LiveRoomInfoBean;
import com.zenlemex.chatapp.live.model.LevelUpMsgBean;
import com.zenlemex.chatapp.live.model.OnActivityPairInfo;
import com.lormedex.calridex.live.model.OnBanBean;
import com.lormedex.calridex.live.model.OnBatchLoginBean;
import com.lormedex.calridex.live.model.OnBatchLogoutBean;
import com.lormedex.calridex.live.model.OnBeFansBean;
import com.zenlemex.chatapp.live.model.OnBroadcastMessageBean;
import com.lormedex.calridex.live.model.OnHoldScreen;
import com.lormedex.calridex.live.model.OnInitRoomBean;
import com.lormedex.calridex.live.model.OnLoginBean;
import com.lormedex.calridex.live.model.OnLogoutBean;
import com.zenlemex.chatapp.live.model.OnMaterialAwardBean;
import com.zenlemex.chatapp.live.model.OnNewRankInfoBean;
import com.zenlemex.chatapp.live.model.OnPlatformAnimationBean;
import com.lormedex.calridex.live.model.OnPlayAnimationBean;
import com.zenlemex.chatapp.live.model.OnSendGifBean;
import com.zenlemex.chatapp.live.model.OnSendMsgBean;
import com.lormedex.calridex.live.model.OnSetAdminBean;
import com.lormedex.calridex.live.model.OnTiBean;
import com.lormedex.calridex.live.model.OnTiModeratorBean;
import com.lormedex.calridex.live.model.OnUnBanBean;
import com.lormedex.calridex.live.model.OnUserAttentionBean;
import com.lormedex.calridex.live.model.UserLevelUpBean;
import com.lormedex.calridex.live.model.OnUserShareBean;
import com.zenlemex.chatapp.live.model.PKInfoBean;
import com.zenlemex.chatapp.live.model.RoomDetailBean;
import com.zenlemex.chatapp.live.model.SlideCacheBean;
import com.zenlemex.chatapp.live.model.UidBean;
import com.zenlemex.chatpay.common.pay.PayApi;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.security.trust.response.ApiResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import image.loader.log.DebugLog;
import app.security.rx.RxTransformer;
import tv.zenlemex.core.message.MessageBus;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageSubscriber;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.GsonUtils;

/**
 * Implements MessageSubscriber so that MessageCenter can call onMessage for each subscribed type;
 * the activity passed in is the sink for almost every result, with the presenter used for a single
 * message type.
 */
public class LiveMessageHandler implements MessageSubscriber {
    /**
     * Tag for the one debug log line in the onSendMsg branch of onMessage.
     */
    private static final String TAG = "c";
    /**
     * Type strings this handler subscribes to. onMessage compares message2.messageType against the
     * same literals, so a type must appear both here and in a branch there to reach the activity.
     * Types listed here without a branch, such as ON_ERROR or the PK invite and result types, only
     * pass through the shared null and errno checks. The same array is passed to subscribeAll and
     * unsubscribeAll, so both always act on one matching set.
     */
    private final String[] MESSAGE_TYPES = {"ON_ERROR", "onInitRoom", "onSendMsg", "onSendGift", "onSendFlower", "onUserAttention",
            "onUserShare", "onLogin", "onLogout", "onVideoPublish", "onVideoUnpublish", "onBan", "onUnBan",
            "onSetAdmin", "onUnsetAdmin", "onTi", "onTiModerator", "onBatchLogin", "onBatchLogout",
            "onNewBulletBarrage", "onNewRewards", "onRefreshOnlineNum", "onModeratorLevelIncrease",
            "onUserLevelIncrease", "onUserLevelUp", "onSystemMsg", "onNewHotRank", "onNewRankInfo",
            "onMessageCardActive", "onBeFans", "onSysMessage", "onSendBarrage", "onNewBox", "MESSAGE_TYPE_CHEST_COPY",
            "onBoxExpire", "onBroadCast", "onInvitePk", "onInvitePkRegiment", "onRefusePK", "onRefusePKRegiment",
            "onPKStart", "onAccountChange", "onPKResult", "onPKEnd", "onPKGift", "onPKFail", "onPKClose", "onPKPublish",
            "onPkPunish", "onConnectStatus", "onPlayAnimation", "onChangeRoomIconPairsInfo", "onCIconInfo",
            "onActBulletBarrage", "onHoldScreen", "onCancelHoldScreen", "onMaterialAward", "onNewPkgGift",
            "onPlatformAnimation", "onPkIconInfo"};

    /**
     * The MessageCenter singleton that is taken in the constructor and used for every subscribe
     * and unsubscribe call.
     */
    MessageBus messageBus;
    /**
     * Used only to show the medal error text for MESSAGE_TYPE_CHEST_COPY messages.
     */
    FansMedalView presenter;
    private LiveRoomApi roomRepository;
    private LiveBaseActivity activity;
    private UserRepository attentionRepository;
    /**
     * Set once in the constructor; it decides whether the isNew flag of an attention message is
     * passed on. A viewer always passes false.
     */
    private boolean isHost;
    private boolean isInitialized;

    /**
     * The constructor already subscribes to all types, so register is needed only after an
     * unregister. The repositories are singletons taken from their getInstance methods.
     */
    public LiveMessageHandler(LiveBaseActivity activity, FansMedalView presenter, boolean isHost) {
        this.presenter = presenter;
        this.isHost = isHost;

        messageBus = MessageCenter.getInstance();
        messageBus.subscribeAll(MESSAGE_TYPES, this);

        this.activity = activity;
        roomRepository = LiveRoomApi.getInstance();
        attentionRepository = UserRepository.getInstance();
    }

    /**
     * Fetches the room config for rid with a second argument of false, then gives the whole config
     * to the activity and after that its msgList. enterRoom calls it only after room info has
     * loaded.
     */
    private void loadRoomConfig(String rid) {
        roomRepository.getRoomConfig(rid, false).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))
        ).subscribe(new ResponseObserver<LiveRoomConfig>() {
            @Override
            public void onNext(LiveRoomConfig config) {
                activity.onRoomConfig(config);
                activity.setMsgList(config.msgList);
            }
        });
    }

    public void onRoomAction(final int type, String id, String rid) {

    }

    /**
     * Fetches the gift data for rid and passes it unchanged to onRoomGifts on the main thread. It
     * is disposed when the activity is destroyed.
     */
    private void loadRoomGifts(String rid) {
        roomRepository.getRoomGifts(rid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))
        ).subscribe(new ResponseObserver<LiveRoomGifts>() {
            @Override
            public void onNext(LiveRoomGifts liveRoomGifts) {
                activity.onRoomGifts(liveRoomGifts);
            }
        });
    }

    /**
     * Callback for loadUserCoin's doOnNext. Because it is declared to throw Exception, it fits
     * RxJava's Consumer, and a failure here ends the stream with an error that goes to the
     * observer instead of the caller.
     */
    private void updateCoin(UserInfoLite userInfo) throws Exception {
        activity.setCoin(userInfo.coin);
    }

    /**
     * isInBlack is the user's current state, so the call flips it: false adds uid to the
     * blacklist, true removes it. Both responses are ignored. No schedulers are set here, so the
     * request runs on whatever thread the repository's observable uses.
     */
    public void setUserBlack(String uid, boolean isInBlack) {
        if (!isInBlack) {
            attentionRepository.addBlacklist(uid).as(
                    AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))
            ).subscribe(new ResponseObserver<ApiResponse>() {
                @Override
                public void onNext(ApiResponse response) {
                    // ignore
                }
            });
        } else {
            attentionRepository.removeBlacklist(uid).as(
                    AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))
            ).subscribe(new ResponseObserver<ApiResponse>() {
                @Override
                public void onNext(ApiResponse response) {
                    // ignore
                }
            });
        }
    }

    /**
     * Passes the user fields straight to the activity's user info display; nothing is loaded or
     * checked here.
     */
    public void notifyUserInfo(String uid, String userName, String avatar, int systemId,
                               String userType) {
        activity.showUserInfo(uid, userName, avatar, systemId, userType);
    }

    /**
     * Fetches extra room info and hands the box list to the activity before calling
     * onRoomExtraInfo with the whole object, so the boxes are already set when that callback runs.
     * enterRoom and onRoomEnter call it only for non-private play.
     */
    public void loadExtraInfo(String rid) {
        roomRepository.getRoomExtraInfo(rid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))
        ).subscribe(new ResponseObserver<LiveRoomExtraInfo>() {
            @Override
            public void onNext(LiveRoomExtraInfo liveRoomExtraInfo) {
                activity.setBoxList(liveRoomExtraInfo.boxList);
                activity.onRoomExtraInfo(liveRoomExtraInfo);
            }
        });
    }

    /**
     * Runs the same gate for every message: a null message, a null payload, errno "-100", any
     * other non-"0" errno or a null activity ends handling before dispatch. Only then is the
     * "data" JSON parsed and exactly one branch chosen by comparing the type string.
     */
    @Override
    public void onMessage(Message2 message2) {

        if (null == message2) {
            return;
        }
        // Checked before the payload test, so a chest copy message reaches the presenter even when
        // it has no payload; no dispatch branch below matches this type.
        if ("MESSAGE_TYPE_CHEST_COPY".equals(message2.messageType)) {
            presenter.showMedalError(message2.msgText);
        }
        Object payloadObj = message2.payload;

        // A message without a payload cannot carry errno or data, so it stops here.
        if (null == payloadObj) {
            return;
        }

        // Each subscribed type's payload must be a Result. Another class throws ClassCastException
        // here before any type is checked.
        Result result = (Result) message2.payload;

        // 被挤脚了
        if ("-100".equals(result.errno)) {
            UserPrefs.getInstance().setLogged(false);
            return;
        }

        // 服务器错误
        if (!"0".equals(result.errno)) {
            activity.onMessageError(result.errno, result.msg, result.cmd, message2.msgText);
            return;
        }

        if (activity == null) {
            return;
        }

        // Stays null when msgText is not valid JSON or has no "data" object, because getJSONObject
        // throws JSONException in both cases and it is only printed. Branches that pass data to
        // the activity then pass null.
        JSONObject data = null;

        try {
            JSONObject jsonObject = new JSONObject(message2.msgText);
            data = jsonObject.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Adds the user who entered, turning the numeric type into a string by appending "". Only
        // a null bean is checked, not bean.data.
        if ("onInitRoom".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            if (bean == null) {
                return;
            }

            OnInitRoomBean onInitRoomBean = (OnInitRoomBean) bean.data;

            activity.addUser(onInitRoomBean.uId,
                    onInitRoomBean.type + "",
                    onInitRoomBean.ban,
                    onInitRoomBean.nickName,
                    onInitRoomBean.moderatorLevel,
                    onInitRoomBean.headPic,
                    onInitRoomBean.ban,
                    onInitRoomBean.cid
            );
        } else if ("onSendMsg".equals(message2.messageType)) {
            // Returns early when the bean carries no data, so the activity only receives a
            // non-null OnSendMsgBean.
            ResultBean bean = (ResultBean) message2.payload;
            if (bean.data == null) {
                return;
            }

            OnSendMsgBean onSendMsgBean = (OnSendMsgBean) bean.data;
            DebugLog.e(TAG, "ON_SEND_MSG onSendMsgBean --- :" + onSendMsgBean.toString());
            activity.onSendMsg(onSendMsgBean);
        } else if ("onSendGift".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            if (bean.data == null) {
                return;
            }

            OnSendGifBean onSendGifBean = (OnSendGifBean) bean.data;

            activity.onSendGift(onSendGifBean);
        } else if ("onSendFlower".equals(message2.messageType)) {
            activity.onSendFlower();
        } else if ("onUserAttention".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            if (bean.data == null) {
                return;
            }

            OnUserAttentionBean onUserAttentionBean = (OnUserAttentionBean) bean.data;

            // Only the host honours isNew. For example, isHost false with isNew true gives false,
            // so viewers never see the follow as new. Medals are serialised to a JSON string with
            // the shared Gson instance before they are passed on.
            boolean is_new = isHost && onUserAttentionBean.isNew;
            activity.onUserAttention(is_new, onUserAttentionBean.uId,
                    onUserAttentionBean.nickName, onUserAttentionBean.level + "", onUserAttentionBean.type + "",
                    GsonUtils.getInstance().toJson(onUserAttentionBean.medals), onUserAttentionBean.guardType+"",onUserAttentionBean.familyMedal);
        } else if ("onUserShare".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            if (bean.data == null) {
                return;
            }

            // Passes the share bean through unchanged once a non-null data object is known.
            OnUserShareBean onUserShareBean = (OnUserShareBean) bean.data;

            activity.onUserShare(onUserShareBean);
        } else if ("onLogin".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            if (bean.data == null) {
                return;
            }

            // Hands the whole login bean to the activity, unlike batch login, which is split into
            // separate fields for addUser.
            OnLoginBean onLoginBean = (OnLoginBean) bean.data;
            activity.onLogin(onLoginBean);
        } else if ("onLogout".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            if (bean.data == null) {
                return;
            }

            OnLogoutBean onLogoutBean = (OnLogoutBean) bean.data;
            // Removes the departing user and passes the bean's onlineNumber, which lets the
            // activity update the viewer count for this message.
            activity.removeUser(onLogoutBean.uId,
                    onLogoutBean.type + "",
                    onLogoutBean.nickName,
                    onLogoutBean.headPic,
                    onLogoutBean.ban,
                    onLogoutBean.cid,
                    onLogoutBean.onlineNumber);
            // 更新用户在线，并且通知移除
        } else if ("onVideoPublish".equals(message2.messageType)) {
            // This branch and the other JSON-based branches pass the parsed data object, not a
            // typed bean, so the activity does its own field reading and can receive null.
            activity.onVideoPublish(data);
        } else if ("onVideoUnpublish".equals(message2.messageType)) {
            activity.onVideoUnpublish();
        } else if ("onBan".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            if (bean.data == null) {
                return;
            }

            // The ban expiry is passed with the operator and target ids and names. The bean's data
            // was checked for null above.
            OnBanBean onBanBean = (OnBanBean) bean.data;

            activity.onBan(onBanBean.operatorUid,
                    onBanBean.operatorNickName,
                    onBanBean.banUid,
                    onBanBean.banNickName,
                    onBanBean.expires
            );
        } else if ("onUnBan".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            if (bean.data == null) {
                return;
            }

            // Same field order as onBan (operator first, then target), but without an expiry.
            OnUnBanBean onUnBanBean = (OnUnBanBean) bean.data;

            activity.onUnBan(onUnBanBean.operatorUid,
                    onUnBanBean.operatorNickName,
                    onUnBanBean.unBanUid,
                    onUnBanBean.unBanNickName
            );
        } else if ("onSetAdmin".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            if (bean.data == null) {
                return;
            }

            // Passes the operator and the newly appointed admin. Unsetting an admin below uses
            // AdminChangeBean, whose nickname fields are spelt differently.
            OnSetAdminBean onSetAdminBean = (OnSetAdminBean) bean.data;

            activity.onSetAdmin(onSetAdminBean.operatorUid,
                    onSetAdminBean.operatorNickName,
                    onSetAdminBean.setAdminUid,
                    onSetAdminBean.setAdminNickName
            );
        } else if ("onUnsetAdmin".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            if (bean.data == null) {
                return;
            }

            AdminChangeBean onUnSetAdminBean = (AdminChangeBean) bean.data;

            activity.onUnsetAdmin(onUnSetAdminBean.operatorUid,
                    onUnSetAdminBean.operatorNickname,
                    onUnSetAdminBean.unsetAdminUid,
                    onUnSetAdminBean.unsetAdminNickname
            );
        } else if ("onTi".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            if (bean.data == null) {
                return;
            }

            // Passes the operator and target uid and nickname to onTi, in the same order as the
            // ban branches.
            OnTiBean onTiBean = (OnTiBean) bean.data;

            activity.onTi(onTiBean.operatorUid,
                    onTiBean.operatorNickName,
                    onTiBean.tiUid,
                    onTiBean.tiNickName
            );
        } else if ("onConnectStatus".equals(message2.messageType)) {
            // Only the message text of the Result is used; this type needs no bean or data object.
            activity.onConnectStatus(result.msg);
        } else if ("onTiModerator".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            if (bean.data == null) {
                return;
            }

            OnTiModeratorBean onTiModeratorBean = (OnTiModeratorBean) bean.data;

            // Only the bean's msg text is forwarded to the activity.
            activity.onTiModerator(onTiModeratorBean.msg);
        } else if ("onBatchLogin".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            if (bean == null) {
                return;
            }

            // Builds the same addUser call as onInitRoom, but converts moderatorLevel to a string
            // first. Like onInitRoom, it checks only the bean for null.
            OnBatchLoginBean onBatchLoginBean = (OnBatchLoginBean) bean.data;

            activity.addUser(onBatchLoginBean.uId,
                    onBatchLoginBean.type + "",
                    onBatchLoginBean.ban,
                    onBatchLoginBean.nickName,
                    onBatchLoginBean.moderatorLevel + "",
                    onBatchLoginBean.headPic,
                    onBatchLoginBean.ban,
                    onBatchLoginBean.cid
            );
        } else if ("onBatchLogout".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            if (bean.data == null) {
                return;
            }

            OnBatchLogoutBean onBatchLogoutBean = (OnBatchLogoutBean) bean.data;

            // Passes -1 where single logout passes the bean's onlineNumber.
            activity.removeUser(
                    onBatchLogoutBean.uId,
                    onBatchLogoutBean.type + "",
                    onBatchLogoutBean.nickName,
                    onBatchLogoutBean.headPic,
                    onBatchLogoutBean.ban,
                    onBatchLogoutBean.cid,
                    -1
            );
        } else if ("onNewBulletBarrage".equals(message2.messageType)) {

            // The ResultBean cast only confirms the payload class; the activity receives the
            // parsed data object.
            ResultBean bean = (ResultBean) message2.payload;
            activity.onNewBulletBarrage(data);
        } else if ("onNewRewards".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            activity.onNewRewards(data);
        } else if ("onRefreshOnlineNum".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            activity.onRefreshOnlineNum(data);
        } else if ("onModeratorLevelIncrease".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            activity.onModeratorLevelIncrease(data);
        } else if ("onUserLevelIncrease".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            activity.onUserLevelIncrease(data);
        } else if ("onUserLevelUp".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            // Only a level-up of the signed-in user counts. For example, upBean.uid "42" matching
            // UserInfoConfig id "42" stores the new level and posts a ReplyMarker on the default
            // EventBus; any other uid, or an empty one, changes nothing.
            UserLevelUpBean upBean = (UserLevelUpBean) bean.data;
            if (!TextUtils.isEmpty(upBean.uid) && upBean.uid.equals(UserInfoConfig.getInstance().id)) {
                UserInfoConfig.getInstance().level = upBean.level;
                EventBus.getDefault().post(new ReplyMarker());

            }
        } else if ("onSystemMsg".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            activity.onSystemMsg(data);
        } else if ("onNewHotRank".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            activity.onNewHotRank(data);
        } else if ("onNewRankInfo".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            // The typed branches from here on call the activity with bean.data cast to the bean
            // class each callback expects, without a null check.
            activity.onNewRankInfo((OnNewRankInfoBean) bean.data);
        } else if ("onMessageCardActive".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            activity.onMessageCardActive(data);
        } else if ("onBeFans".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            activity.onBeFans((OnBeFansBean) (bean.data));
        } else if ("onSysMessage".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            activity.onSysMessage((LevelUpMsgBean) bean.data);
        } else if ("onNewBox".equals(message2.messageType)) {
            // Box messages carry a list payload, so they are cast to ResultListBean and their list
            // is passed on.
            ResultListBean bean = (ResultListBean) message2.payload;
            activity.onNewBox(bean.data);
        } else if ("onBoxExpire".equals(message2.messageType)) {
            ResultListBean bean = (ResultListBean) message2.payload;
            activity.onBoxExpire(bean.data);
        } else if ("onBroadCast".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            activity.onBroadcast((OnBroadcastMessageBean) bean.data);
        } else if ("onPlayAnimation".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            activity.onPlayAnimation((OnPlayAnimationBean) bean.data);
        } else if ("onAccountChange".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            activity.onAccountChange((CoinBean) bean.data);
        } else if ("onChangeRoomIconPairsInfo".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            activity.onChangeRoomIconPairsInfo((OnSendGifBean) bean.data);
        } else if ("onCIconInfo".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            activity.onCIconInfo((OnActivityPairInfo) bean.data);
        } else if ("onActBulletBarrage".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            activity.onActBulletBarrage((DanmuBase.DanmuData) bean.data);
        } else if ("onSendBarrage".equals(message2.messageType)) {
            // The whole Result is passed, since this type is read as a plain Result rather than a
            // ResultBean.
            Result bean = (Result) message2.payload;
            activity.onSendBarrage(bean);
        } else if ("onHoldScreen".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            activity.onHoldScreen((OnHoldScreen) bean.data);
        } else if ("onCancelHoldScreen".equals(message2.messageType)) {
            // Cancelling a hold screen needs no payload fields, only the callback.
            activity.onCancelHoldScreen();
        } else if ("onMaterialAward".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            activity.onMaterialAward((OnMaterialAwardBean) bean.data);
        } else if ("onNewPkgGift".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            activity.onNewPkgGift((UidBean) bean.data);
        } else if ("onPlatformAnimation".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            activity.onPlatformAnimation((OnPlatformAnimationBean) bean.data);
        } else if ("onPkIconInfo".equals(message2.messageType)) {
            ResultBean bean = (ResultBean) message2.payload;
            activity.onPkIconInfo((PKInfoBean) bean.data);
        }

    }

    /**
     * Loads room info for rid, tagged with via, and on success runs the rest of the room setup in
     * order: it pushes the info to the activity, marks it loaded, starts extra info and rank for
     * non-private play, starts gifts and config, then copies display flags and cached values.
     * loadRoomInfoSilently uses the same request without any of these follow-ups.
     */
    public void enterRoom(String rid, boolean isPrivatePlay, final String via) {
        roomRepository.getRoomInfoWithSource(rid, via).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))
        ).subscribe(new ResponseObserver<LiveRoomInfoBean>() {
            @Override
            protected boolean onApiFailed(ApiException e) {
                // An API failure with code 200 shows the room-missing toast and returns false; any
                // other code returns true.
                if (200 == e.getCode()) {
                    AppUtils.showToastRes(R.string.room_dont_exist);
                    return false;
                }
                return true;
            }

            @Override
            public void onNext(LiveRoomInfoBean liveRoomInfoBean) {
                // false marks a normal load; the silent reload passes true for the same callback.
                activity.onRoomInfo(liveRoomInfoBean, false);

                activity.onRoomInfoLoaded();
                // Private play skips extra info and rank, the same rule that onRoomEnter applies.
                if (!isPrivatePlay) {

                    loadExtraInfo(rid);

                    loadRoomRank(rid);
                }

                loadRoomGifts(rid);

                loadRoomConfig(rid);

                activity.setShowCostRank(liveRoomInfoBean.showCostRank);

                // 判断是否支持观看人数
                activity.setShowOnlineUser(liveRoomInfoBean.showOnlineUser);

                // Stores the slide cache count in the shared SlideCacheBean singleton. It then
                // overwrites the global user level with the one in the room info and posts a
                // ReplyMarker, as the onUserLevelUp branch does.
                SlideCacheBean.INSTANCE.setSlideCacheNum(liveRoomInfoBean.slideCacheNum);
                UserInfoConfig.getInstance().level = liveRoomInfoBean.level;
                EventBus.getDefault().post(new ReplyMarker());

            }
        });
    }

    /**
     * Fetches the room's gift list and hands it to onGiftList on the main thread.
     */
    public void loadGifts(String rid) {
        roomRepository.getRoomGiftList(rid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))
        ).subscribe(new ResponseObserver<List<LiveGift>>() {
            @Override
            public void onNext(List<LiveGift> liveGifts) {
                activity.onGiftList(liveGifts);
            }
        });
    }

    public void loadUserCoin() {
        // The coin update runs in doOnNext after observeOn, so setCoin is called on the main
        // thread. EmptyObserver only completes the subscription, and the result is not used any
        // further.
        PayApi.getInstance().getMyInfoByColumn(true, false).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(userInfo -> updateCoin(userInfo))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new EmptyObserver<>());

    }

    /**
     * Non-private play reloads extra info, rank and status for the room; private play loads
     * nothing.
     */
    public void onRoomEnter(String rid, boolean isPrivatePlay) {
        if (isPrivatePlay) {
            return;
        }
        loadExtraInfo(rid);
        loadRoomRank(rid);
        loadRoomStatus(rid);
    }

    private void loadRoomRank(String rid) {
    }

    /**
     * Removes this handler for every type in MESSAGE_TYPES; register adds the same set back.
     */
    public void unregister() {
        messageBus.unsubscribeAll(MESSAGE_TYPES, this);
    }

    /**
     * Subscribes again with the same array, so it mirrors unregister type for type.
     */
    public void register() {
        messageBus.subscribeAll(MESSAGE_TYPES, this);
    }

    /**
     * Shows the msg text of the response as a toast. No schedulers are set, so threading comes
     * from the repository's observable.
     */
    public void loadAndShowMessage() {
        roomRepository.getRoomConfigUrl().as(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))
        ).subscribe(new ResponseObserver<ApiResponse>() {
            @Override
            public void onNext(ApiResponse apiResponse) {
                AppUtils.showTextToast(apiResponse.msg);
            }
        });
    }

    public void loadBroadcastCard() {
        // Scheduling and any response handling come from RxTransformer, not from explicit
        // subscribeOn and observeOn calls as in the other loads. The card is passed to the
        // activity unchanged.
        roomRepository.getBroadcastCard().compose(new RxTransformer<>()).as(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))
        ).subscribe(new ResponseObserver<LiveBroadcastCard>() {
            @Override
            public void onNext(LiveBroadcastCard liveBroadcastCard) {
                activity.onBroadcastCard(liveBroadcastCard);
            }
        });
    }

    public void handleMid(String mid) {
    }


    /**
     * Returns a proxy that the caller subscribes to, so the result handling lives with the caller.
     * Disposal is still tied to the activity's ON_DESTROY, and no schedulers are applied here.
     */
    public ObservableSubscribeProxy<RoomDetailBean> fetchRoomInfo(String rid, boolean up) {
        return roomRepository.slideRoom(rid, up).as(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)));
    }

    /**
     * Repeats enterRoom's request but returns false for every API failure, with no toast. It calls
     * onRoomInfo with true and starts none of the follow-up loads; isPrivatePlay is not read.
     */
    public void loadRoomInfoSilently(String rid, boolean isPrivatePlay, final String via) {
        roomRepository.getRoomInfoWithSource(rid, via).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))
        ).subscribe(new ResponseObserver<LiveRoomInfoBean>() {
            @Override
            protected boolean onApiFailed(ApiException e) {
                return false;
            }

            @Override
            public void onNext(LiveRoomInfoBean liveRoomInfoBean) {
                activity.onRoomInfo(liveRoomInfoBean, true);
            }
        });
    }

    public void loadRoomStatus(String rid) {
    }
}
