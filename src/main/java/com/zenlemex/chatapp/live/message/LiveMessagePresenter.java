/*
 * Turns live-room socket events into chat-list entries. start subscribes this object to every name
 * in eventNames on the shared message center and registers it with EventBus. onMessage then drops
 * any event whose result errno is not "0" and dispatches on the message type to a show method.
 * Each show method asks the ChatSpanPresenter to build a styled span from the event fields and
 * hands it back through showMessage or appendSpan. Some events also change the current user's
 * state, such as the level in UserInfoConfig or a ban tip when the event targets this user. detach
 * undoes start and clears queued handler callbacks, so the two are meant to be called as a pair.
 */
package com.zenlemex.chatapp.live.message;

import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.lormedex.calridex.R;
import com.lormedex.calridex.live.model.WebSocketErrorBean;
import com.lormedex.calridex.common.util.StringUtils;
import com.gj.basemodule.common.NetWorkChangeManger;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.model.Result;
import com.gj.basemodule.model.ResultBean;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.basemodule.utils.Utils;
import com.zenlemex.chatapp.live.push.ChatSpanBuilder.ChatSpanPresenter;
import com.zenlemex.chatapp.live.push.ChatSpanBuilder.ChatSpanView;
import com.zenlemex.chatapp.engine.ReplyMarker;
import com.zenlemex.chatapp.live.model.AdminChangeBean;
import com.zenlemex.chatapp.live.model.LevelUpMsgBean;
import com.lormedex.calridex.live.model.OnBanBean;
import com.lormedex.calridex.live.model.OnLoginBean;
import com.zenlemex.chatapp.live.model.OnPKPunish;
import com.zenlemex.chatapp.live.model.OnSendGifBean;
import com.zenlemex.chatapp.live.model.OnSendMsgBean;
import com.lormedex.calridex.live.model.OnSetAdminBean;
import com.lormedex.calridex.live.model.OnTiBean;
import com.lormedex.calridex.live.model.OnTiModeratorBean;
import com.lormedex.calridex.live.model.OnUnBanBean;
import com.lormedex.calridex.live.model.UserLevelUpBean;
import com.lormedex.calridex.live.model.OnUserShareBean;

import image.loader.log.DebugLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.zenlemex.core.message.MessageBus;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageSubscriber;
import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.GsonUtils;

public class LiveMessagePresenter implements ChatSpanView, MessageSubscriber {

    private static final String LOG_TAG = "d";
    /**
     * Taken from the MessageCenter singleton in the constructor; start and detach use it to
     * subscribe and unsubscribe the same event name list.
     */
    MessageBus messageCenter;
    /**
     * Chat messages handed in by setPendingMessages and shown by flushPendingMessages; set to null
     * once shown, so a second flush shows nothing.
     */
    private List<OnSendMsgBean> pendingMessages;
    /**
     * flushPendingMessages only proceeds when this equals 3; otherwise pending messages stay
     * queued.
     */
    private int socketState;
    /**
     * Event names passed to both subscribeAll and unsubscribeAll; a new event type needs an entry
     * here and a branch in onMessage before it is shown.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final String[] eventNames = new String[]{"onSendMsg", "onPkPunish", "ON_WEBSOCKET_ERROR", "onLogin", "onSystemMsg", "onUserLevelIncrease", "onUserLevelUp",
            "onSendGift", "onUserAttention", "onUserShare", "onBan", "onUnBan", "onSetAdmin", "onUnsetAdmin", "onTi", "onTiModerator", "onSysMessage", "onSendFlower", "setCtrlAdmin", "unsetCtrlAdmin", "onFirstSendFlower"};
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this presenter; detach removes every callback still queued on it.
     */
    private Handler handler = new Handler();
    /**
     * Builds every span and receives every shown message, tip and error.
     */
    ChatSpanPresenter view;
    /**
     * When false, gift, login and chat beans get isNew cleared before their spans are built.
     */
    private boolean isHost;

    public LiveMessagePresenter(ChatSpanPresenter view, boolean isHost) {
        this.view = view;
        this.isHost = isHost;
        // The message center is only fetched here; subscription waits until start.
        initMessageCenter();
    }

    /**
     * Tasks posted here are cancelled by detach through removeCallbacksAndMessages(null).
     */
    private void postDelayedTask(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }

    private void showBanToast(boolean banToast) {
        // true picks the banned text and false the unbanned text; the result is shown as a tip,
        // not as a chat line.
        String tip = banToast ? AppUtils.getFormattedString(R.string.ban_by_admin) : AppUtils.getFormattedString(R.string.unban_by_admin);
        view.showTip(tip);
    }

    private void initMessageCenter() {
        messageCenter = MessageCenter.getInstance();
    }

    public void detach() {
        // The isRegistered check keeps detach from failing when start was never called or when
        // detach runs twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // A null token removes all callbacks and messages on the handler, so delayed tasks cannot
        // run after detach.
        handler.removeCallbacksAndMessages(null);
        messageCenter.unsubscribeAll(eventNames, this);
    }

    public void showPkPunish(OnPKPunish pkPunish) {
        // Only type 1 punishments produce a chat line; other types are ignored.
        if (pkPunish.type == 1) {
            SpannableString text = view.buildTextSpan(pkPunish.msg);
            view.showMessage(text);
        }
    }

    public void showSendGift(OnSendGifBean onSendGifBean) {
        DebugLog.trace(LOG_TAG, "onSendGift-------androidEffect : " + onSendGifBean.androidSvgaEffect, true);
        // Only the host keeps isNew as received; other viewers always build the gift span with
        // isNew false.
        if (!isHost) {
            onSendGifBean.isNew = false;
        }
        SpannableStringBuilder builder = view.buildGiftSpan(onSendGifBean);
        view.showMessage(builder);
    }

    public void showSetAdmin(String oUid, String oNk, String giftedUid, String giftedNc) {
        DebugLog.trace(LOG_TAG, "onSetAdmin -----operatorUid ：" + oUid, true);
        // The notice names the promoted user and fills the tip text with the anchor label; the
        // operator id is only logged.
        SpannableStringBuilder msg = view.buildNoticeSpan(false, giftedUid, giftedNc, null, null, String.format(AppUtils.getFormattedString(R.string.setadmin_tip), AppUtils.getFormattedString(R.string.anchor)));
        view.showMessage(msg);
    }

    public void showSetControl(String giftedUid, String giftedNc) {
        SpannableStringBuilder msg = view.buildNoticeSpan(false, giftedUid, giftedNc, null, null, AppUtils.getFormattedString(R.string.setControl_tip));
        view.showMessage(msg);
    }

    public void showSysMessage(LevelUpMsgBean bean) {
        // A null bean, such as an onSysMessage result with no data, is skipped.
        if (bean == null) {
            return;
        }
        SpannableString text = view.buildTextSpan(bean.msg);
        view.showMessage(text);
    }

    public void showSystemMsg(final JSONObject jsonObject) {
        if (jsonObject != null) {
            // A type of "1" goes to showError instead of the chat list; any other type, including
            // a missing one, becomes a text span.
            if ("1".equals(jsonObject.optString("type"))) {
                view.showError(jsonObject.optString("msg"));
            } else {
                SpannableString text = view.buildTextSpan(jsonObject.optString("msg"));
                view.showMessage(text);
            }
        }
    }

    public void showTi(String oUid, String oNk, String tiUid, String tiNk) {
        DebugLog.trace(LOG_TAG, "onTi -----tiNickname ：" + tiNk, true);
        // The operator nickname fills the format slot of the kick text, while the kicked user's id
        // and nickname are the subject of the notice.
        SpannableStringBuilder msg = view.buildNoticeSpan(false, tiUid, tiNk, null, null, String.format(AppUtils.getFormattedString(R.string.ti_room), oNk));
        view.showMessage(msg);
    }

    public void showTiModerator(String json) {
        DebugLog.trace(LOG_TAG, "onTiModerator -----msg ：" + json, true);
        SpannableString text = view.buildPlainSpan(json);
        view.showMessage(text);
    }

    public void showUnBan(String oUid, String oNk, String banUid, String banNk) {
        DebugLog.trace(LOG_TAG, "onUnBan -----operatorUid ：" + oUid, true);
        // The system span names the unbanned user, then the by-admin text with the operator
        // nickname, then the unban text.
        SpannableStringBuilder msg = view.buildSystemSpan(banUid, banNk, null, null, AppUtils.getFormattedString(R.string.by_admin), oNk, AppUtils.getFormattedString(R.string.unban_tip_1));
        view.showMessage(msg);
        // Only the unbanned user sees the extra tip; the check compares against the id held in
        // UserInfoConfig.
        if (UserInfoConfig.getInstance().id.equals(banUid)) {
            showBanToast(false);
        }
    }

    public void showUnsetAdmin(String oUid, String oNk, String giftedUid, String giftedNc) {
        DebugLog.trace(LOG_TAG, "onUnsetAdmin -----operatorUid ：" + oUid, true);
        SpannableStringBuilder msg = view.buildNoticeSpan(false, giftedUid, giftedNc, null, null, String.format(AppUtils.getFormattedString(R.string.unsetadmin_tip), AppUtils.getFormattedString(R.string.anchor)));
        view.showMessage(msg);
    }

    public void showUnsetControl(String giftedUid, String giftedNc) {
        SpannableStringBuilder msg = view.buildNoticeSpan(false, giftedUid, giftedNc, null, null, AppUtils.getFormattedString(R.string.unsetControl_tip));
        view.showMessage(msg);
    }

    public void showAttention(boolean isNewUser, String uid, String nickName, String fromLevel, String productId, String medalColor, String guardType, String familyName) {
        // buildRichSpan takes productId before fromLevel, the reverse of this method's parameter
        // order, and the fixed text is the followed-the-anchor suffix.
        SpannableStringBuilder msg = view.buildRichSpan(isNewUser, uid, nickName, productId, fromLevel, familyName, " 关注了主播", medalColor, null, guardType, null);
        view.showMessage(msg);
    }

    public void showUserLevelIncrease(JSONObject data) {
        // Fields are read with optString, so missing keys give empty strings in the span.
        SpannableStringBuilder msg = view.buildEnterSpan(data.optString("uid"), data.optString("nickname"), null, data.optString("level"));
        view.showMessage(msg);
        try {
            // When the event is about the current user, the stored level is replaced; a level that
            // is not an integer throws NumberFormatException, which is swallowed and leaves the
            // old level.
            if (data.optString("uid").equals(UserInfoConfig.getInstance().id)) {
                UserInfoConfig.getInstance().level = Integer.parseInt(data.optString("level"));
            }
        } catch (Exception e) {

        }
    }

    public void showUserShare(OnUserShareBean bean) {
        // level and guardType are turned into strings, medals are serialized to JSON, and a
        // moderatorLevel of 0 is passed as null.
        SpannableStringBuilder msg = view.buildRichSpan(false, bean.uId, bean.nickName, bean.type, bean.level + "", bean.familyMedal, " 分享了这个直播间", GsonUtils.getInstance().toJson(bean.medals), bean.moderatorLevel == 0 ? null : bean.moderatorLevel + "", bean.guardType + "", bean.fansMedal);
        view.showMessage(msg);
    }

    public void setPendingMessages(List<OnSendMsgBean> pendingMessages) {
        // The list is kept by reference and flushed at once; if the socket state is not 3 it stays
        // queued for a later flushPendingMessages call.
        this.pendingMessages = pendingMessages;
        flushPendingMessages();
    }

    public void showLogin(OnLoginBean onLoginBean) {
        // Type "-1" logins produce nothing; onMessage checks the same value before calling here.
        if (!"-1".equals(onLoginBean.type)) {
            // A low-key entry flag suppresses the entry line entirely.
            if (Utils.getBooleanFlag(onLoginBean.lowKeyEnter)) {
                return;
            }
            if (!isHost) {
                onLoginBean.isNew = false;
            }
            SpannableStringBuilder enterMsg = view.buildLoginSpan(onLoginBean, " 来了");
            // Entry lines go through appendSpan with the value 1 instead of showMessage.
            view.appendSpan(enterMsg, 1);
        }
    }

    /**
     * 来消息了
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onMessage(Message2 msg) {
        // Null messages and messages without a payload are ignored.
        if (msg == null)
            return;
        if (msg.payload == null) {
            return;
        }
        Result result = (Result) msg.payload;
        String code = result.errno;
        // Only errno "0" passes; any other code returns here, before any parsing or dispatch.
        if (!"0".equals(code)) {
            return;
        }
        if ("-100".equals(code)) {
            UserPrefs.getInstance().setLogged(false);
            return;
        } else if (!"0".equals(code)) {// 其他需要提示错误的情况返回
            view.showMessage(view.buildPlainSpan(result.msg));
            return;

        }
        // mJsonObject is the "data" object of the raw text; it stays null when the text is not
        // valid JSON or has no data object, and only the onSystemMsg and onUserLevelIncrease
        // branches read it.
        JSONObject mJsonObject = null;
        try {
            JSONObject jsonObjectTmp = new JSONObject(msg.msgText);
            mJsonObject = jsonObjectTmp.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
		// Each branch casts the payload to the bean type for its event name, and most return early
		// when data is null.
		if ("onSendMsg".equals(msg.messageType)) {// 聊天消息
            ResultBean<OnSendMsgBean> retBean = (ResultBean<OnSendMsgBean>) msg.payload;
            if (retBean.data == null)
                return;
            OnSendMsgBean onSendMsgBean = retBean.data;
            DebugLog.log(LOG_TAG, "ON_SEND_MSG onSendMsgBean --- :" + onSendMsgBean.toString());
            showChatMessage(onSendMsgBean);

        } else if ("onPkPunish".equals(msg.messageType)) {
            ResultBean<OnPKPunish> retBean = (ResultBean<OnPKPunish>) msg.payload;
            OnPKPunish onPkPunish = retBean.data;
            showPkPunish(onPkPunish);
        } else if ("ON_WEBSOCKET_ERROR".equals(msg.messageType)) {
            WebSocketErrorBean webSocketErrorBean = (WebSocketErrorBean) msg.payload;
            view.showMessage(view.buildPlainSpan(webSocketErrorBean.errorMessage));
        } else if ("onLogin".equals(msg.messageType)) {
            ResultBean<OnLoginBean> retBean = (ResultBean<OnLoginBean>) msg.payload;
            if (retBean.data == null)
                return;
            if ("-1".equals(retBean.data.type + "")) {
                return;
            }
            showLogin(retBean.data);

        } else if ("onSystemMsg".equals(msg.messageType)) {
            showSystemMsg(mJsonObject);
        } else if ("onUserLevelIncrease".equals(msg.messageType)) {
            showUserLevelIncrease(mJsonObject);
        } else if ("onUserLevelUp".equals(msg.messageType)) {
            ResultBean<UserLevelUpBean> retBean = (ResultBean<UserLevelUpBean>) msg.payload;
            // Only a level-up for the current user updates the stored level and posts a
            // ReplyMarker on EventBus; level-ups for other users show nothing.
            if (!TextUtils.isEmpty(retBean.data.uid) && retBean.data.uid.equals(UserInfoConfig.getInstance().id)) {
                UserInfoConfig.getInstance().level = retBean.data.level;
                EventBus.getDefault().post(new ReplyMarker());
            }
        } else if ("onSendGift".equals(msg.messageType)) {
            ResultBean<OnSendGifBean> retBean = (ResultBean<OnSendGifBean>) msg.payload;
            if (retBean.data == null)
                return;
            OnSendGifBean gift = retBean.data;
            showSendGift(gift);
        } else if ("onUserAttention".equals(msg.messageType)) {// 关注
        } else if ("onUserShare".equals(msg.messageType)) {
            ResultBean<OnUserShareBean> retBean = (ResultBean<OnUserShareBean>) msg.payload;
            if (retBean.data == null)
                return;
            OnUserShareBean userShareBean = retBean.data;
            showUserShare(userShareBean);
        } else if ("onBan".equals(msg.messageType)) {
            ResultBean<OnBanBean> retBean = (ResultBean<OnBanBean>) msg.payload;
            if (retBean.data == null)
                return;
            OnBanBean onBanBean = retBean.data;
            showBan(onBanBean.operatorUid, onBanBean.operatorNickName, onBanBean.banUid, onBanBean.banNickName, onBanBean.expires);
        } else if ("onUnBan".equals(msg.messageType)) {
            ResultBean<OnUnBanBean> retBean = (ResultBean<OnUnBanBean>) msg.payload;
            if (retBean.data == null)
                return;
            OnUnBanBean onUnBanBean = retBean.data;
            showUnBan(onUnBanBean.operatorUid, onUnBanBean.operatorNickName, onUnBanBean.unBanUid, onUnBanBean.unBanNickName);
        } else if ("onSetAdmin".equals(msg.messageType)) {// 设置管理员
            ResultBean<OnSetAdminBean> retBean = (ResultBean<OnSetAdminBean>) msg.payload;
            if (retBean.data == null)
                return;
            OnSetAdminBean onSetAdminBean = retBean.data;
            showSetAdmin(onSetAdminBean.operatorUid, onSetAdminBean.operatorNickName, onSetAdminBean.setAdminUid, onSetAdminBean.setAdminNickName);
        } else if ("onUnsetAdmin".equals(msg.messageType)) {// 取消管理员
            ResultBean<AdminChangeBean> retBean = (ResultBean<AdminChangeBean>) msg.payload;
            if (retBean.data == null)
                return;
            AdminChangeBean adminChangeBean = retBean.data;
            showUnsetAdmin(adminChangeBean.operatorUid, adminChangeBean.operatorNickname, adminChangeBean.unsetAdminUid, adminChangeBean.unsetAdminNickname);
        } else if ("onTi".equals(msg.messageType)) {
            ResultBean<OnTiBean> retBean = (ResultBean<OnTiBean>) msg.payload;
            if (retBean.data == null)
                return;
            OnTiBean onTiBean = retBean.data;
            showTi(onTiBean.operatorUid, onTiBean.operatorNickName, onTiBean.tiUid, onTiBean.tiNickName);
        } else if ("onTiModerator".equals(msg.messageType)) {
            ResultBean<OnTiModeratorBean> retBean = (ResultBean<OnTiModeratorBean>) msg.payload;
            if (retBean.data == null)
                return;
            OnTiModeratorBean onTiModeratorBean = retBean.data;
            showTiModerator(onTiModeratorBean.msg);
        } else if ("onSysMessage".equals((msg.messageType))) {
            ResultBean<LevelUpMsgBean> retBean = (ResultBean<LevelUpMsgBean>) msg.payload;
            LevelUpMsgBean bean = retBean.data;
            showSysMessage(bean);
        }
    }

    /**
     * 网络状态变化
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void netWorkChange(NetWorkChangeManger.NetWorkChangeEvent event) {
        // Only netType 1 shows anything directly, as a toast with the 2G text; values other than 1
        // and 3 fall to the empty default.
        switch (event.netType) {
            case 1:
                AppUtils.showToastRes(R.string.network_2G_msg_2);
                view.buildPlainSpan(AppUtils.getFormattedString(R.string.network_2G_msg_2));
                break;
            case 3:
                view.buildPlainSpan("网络不给力");
                break;
            default:
        }
    }

    public void flushPendingMessages() {
        // Nothing is flushed until socketState is 3, and a null or empty list returns with no
        // change.
        if (socketState != 3) {
            return;
        }
        if (pendingMessages == null || pendingMessages.size() == 0) {
            return;
        }
        // Queued messages are shown in list order through the same path as live chat messages.
        for (OnSendMsgBean pendingMessage : pendingMessages) {
            showChatMessage(pendingMessage);
        }
        // Dropping the list means each queued message is shown at most once.
        pendingMessages = null;
    }

    public void showBan(String oUid, String oNk, String banUid, String banNk, String expires) {
        DebugLog.trace(LOG_TAG, "onBan -----operatorUid ：" + oUid, true);
        SpannableStringBuilder msg = view.buildSystemSpan(banUid, banNk, null, null, AppUtils.getFormattedString(R.string.by_admin), oNk, AppUtils.getFormattedString(R.string.ban_tip_1));
        view.showMessage(msg);
        // Only the banned user gets the extra tip on top of the chat notice.
        if (UserInfoConfig.getInstance().id.equals(banUid)) {
            showBanToast(true);
        }
    }

    @Override
    public void start() {
        // Registration enables netWorkChange on the main thread, and subscribeAll starts delivery
        // to onMessage; a second start without detach makes EventBus.register throw because this
        // subscriber is already registered.
        EventBus.getDefault().register(this);
        messageCenter.subscribeAll(eventNames, this);
    }

    /**
     * 展示收到的聊天消息内容
     */
    public void showChatMessage(OnSendMsgBean onSendMsgBean) {
        try {
            // isAdmin holds the sender's fromLevel; a level of 17 or more builds the span with
            // true, so fromLevel 20 gives true and 16 gives false.
            int isAdmin = onSendMsgBean.fromLevel;
            if (!isHost) {
                onSendMsgBean.isNew = false;
            }

            SpannableStringBuilder sb = isAdmin >= 17 ? view.buildMessageSpan(true, onSendMsgBean) : view.buildMessageSpan(false, onSendMsgBean);
            view.showMessage(sb);
        } catch (Exception e) {
            DebugLog.log(LOG_TAG, e.getMessage());
        }

        // msgId is read as a sender id, an underscore, then a send time in milliseconds; for
        // "42_1000" the id is "42" and the time is 1000.
        if (!StringUtils.isEmpty(onSendMsgBean.msgId)) {
            String uid = onSendMsgBean.msgId.substring(0, onSendMsgBean.msgId.indexOf("_"));
            DebugLog.log(LOG_TAG, "onChatMsg  uid :" + uid);
            // Only messages sent by the current user report latency: the current time minus the
            // embedded time goes to OperationHelper as a sendMsg messageLatency event, and a time
            // that cannot be parsed is ignored.
            if (uid.equals(UserInfoConfig.getInstance().id)) {
                try {
                    long time = Long.valueOf(onSendMsgBean.msgId.substring(onSendMsgBean.msgId.indexOf("_") + 1, onSendMsgBean.msgId.length()));
                    DebugLog.log(LOG_TAG, "onChatMsg  time :" + time);
                    OperationHelper.build().onEventSendGift(System.currentTimeMillis() - time, "sendMsg",
                            "messageLatency");
                } catch (Exception e) {

                }
            }
        }
    }
}
