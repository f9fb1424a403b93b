/*
 * Sends chat messages through the app server and keeps the local IM records in step with the
 * result. sendPrivateMessage and sendRoomMessage post through a repository, then write a send
 * status into the message's local extra. For private chats they also post a CommonMessageEvent,
 * publish the outcome on SendResultRelay and may insert local notice messages. register supplies a
 * lifecycle owner whose ON_DESTROY disposes private sends and whose ON_CREATE and ON_DESTROY drive
 * EventBus registration, so register must come before either event. Call events received over
 * EventBus become local call records in the matching conversation.
 */
package com.gj.rong.chat;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import cn.lormedex.calridex.ui.dialog.CommonDialogs;

import com.lormedex.calridex.event.CallMessageEvent;
import com.lormedex.calridex.events.RewardShowEvent;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.model.OnSendMessageSuccessEvent;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.rong.conversations.ConversationUtilsKt;
import com.gj.rong.conversations.provider.UserInfoDbProvider;
import com.gj.rong.message.CustomCallMessage;
import com.gj.rong.message.CustomNotifMessage;
import com.gj.rong.message.CustomMessageBody;
import com.gj.rong.message.CustomMessageWrapper;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.model.AutoGreetContentBean;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.GiftMsgInfo;
import com.gj.rong.model.UserRelationInfo;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.room.RoomRepository;
import com.gj.rong.room.model.RoomEnterInfo;
import com.zenlemex.chatapp.model.RewardShowBean;
import com.zenlemex.login.model.MFConfig;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.uber.autodispose.AutoDispose;

import app.chat.model.CommonMessageEvent;
import chat.intimacy.MessageIntimacyKt;
import im.repository.IMRepository;

import io.reactivex.Observable;

import image.loader.log.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.util.GsonUtils;

public class ChatHttpHelper implements LifecycleObserver {
    private static final String TAG = ChatHttpHelper.class.getSimpleName();
    /**
     * Set by register and read at each private send; while it is null, requests run with no
     * lifecycle-bound disposal.
     */
    private LifecycleOwner lifecycleOwner;

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built object.
     * onDestroy clears it, and the next getInstance then builds a new helper that has no owner
     * until register is called again.
     */
    private static volatile ChatHttpHelper instance;

    public static ChatHttpHelper getInstance() {
        if (instance == null) {
            synchronized (ChatHttpHelper.class) {
                if (instance == null) {
                    instance = new ChatHttpHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Wraps the notice's JSON in a custom IM message and inserts it only into local storage for
     * the C2C conversation with targetId, with targetId as both conversation and sender, so
     * nothing goes over the network. Excluding it from the last message keeps it from replacing
     * the conversation preview.
     */
    private void sendNoticeMessage(final CustomNotifMessage message, final String targetId) {
        V2TIMMessage textMessage = V2TIMManager.getMessageManager().createCustomMessage(GsonUtils.getInstance().toJson(message).getBytes(), "提示消息", "GJ:Sess:TxtCustom".getBytes());
        textMessage.setExcludedFromLastMessage(true);
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(textMessage, targetId, targetId, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                // The IM timestamp is in seconds and the stored last chat time is in milliseconds,
                // so 12 s becomes 12000 ms.
                updateLastTime(targetId, v2TIMMessage.getTimestamp() * 1000L);
                EventBus.getDefault().post(new CommonMessageEvent(v2TIMMessage));
            }

            @Override
            public void onError(int i, String s) {
                DebugLog.error(TAG, "往左侧插入通知失败:code = " + i + "  s = " + s, true);
            }
        });
    }

    /**
     * Creates a new provider on each call and writes the time for targetId to the user info
     * database.
     */
    private void updateLastTime(String targetId, Long lastTime) {
        UserInfoDbProvider provider = new UserInfoDbProvider();
        provider.updateLastChatTime(targetId, lastTime);
    }

    /**
     * 有卡片的消息处理掉一部分app逻辑
     *
     * @param showToast        消息发送失败是否需要提示用户
     * @param autoGreetContent 如果不为null 表示是欢迎语
     * @param isQuickReply     是否是快捷回复
     */
    public void sendPrivateMessage(final Context context, final V2TIMMessage timMessage, final String msgType, final String targetId, final String content, final String pic, String sendId, final boolean showToast, final UserRelationInfo relationInfo, final AutoGreetContentBean autoGreetContent, final boolean isQuickReply) {
        // Only content that converts to CustomerMessage can be sent. Anything else logs a warning
        // and returns before any request, so no status update or event follows.
        MessageContent content1 = ConversationUtilsKt.toCustomMessageContent(timMessage);
        if (!(content1 instanceof CustomerMessage)) {
            DebugLog.warn(TAG, "数据格式不对直接return了");
            return;
        }
        CustomerMessage message = (CustomerMessage) content1;
        String contentJson = null;
        // The stored content is the JSON body sent to the server. Its contentJson is forwarded
        // when present and non-empty; a parse failure is printed, leaves contentJson null, and the
        // send still goes ahead.
        if (message.getContent() != null) {
            //这里获取 发送到服务器的 原数据 Json
            String json = message.getContent();
            if (!TextUtils.isEmpty(json)) {
                //提取contentJson
                try {
                    CustomMessageBody body = GsonUtils.getInstance().fromJson(json, CustomMessageBody.class);
                    if (body != null && !TextUtils.isEmpty(body.getContentJson())) {
                        contentJson = body.getContentJson();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Observable<CustomExtra> request;
        // Audio goes through the voice endpoint, which takes no contentJson; every other type uses
        // the generic endpoint. The quick reply flag is sent as 1 or 0.
        if (TextUtils.equals(msgType, "AudioMsg")) {
            request = IMRepository.getInstance().sendVoiceMessage(msgType, targetId, content, pic, autoGreetContent, isQuickReply ? 1 : 0);
        } else {
            request = IMRepository.getInstance().sendPrivateMessage(msgType, targetId, content, pic, contentJson, autoGreetContent, isQuickReply ? 1 : 0);
        }
        // Each callback writes the new send status into timMessage's local extra and then posts a
        // CommonMessageEvent for it, so the conversation view can redraw that message.
        ResponseObserver<CustomExtra> observer = new ResponseObserver<CustomExtra>() {
            @Override
            protected boolean onApiFailed(final ApiException e) {
                DebugLog.error(TAG, "消息发送失败 targetid:" + targetId + " content:" + content + " pic:" + pic + " error:" + e.getMessage(), true);
                // Runs before any code-specific branch, so subscribers of SendResultRelay hear of
                // every API failure, including the ones that return early below. The response is
                // null.
                SendResultRelay.getInstance().publish(new SendResult(null, e, targetId, content, timMessage));
                CustomMessageWrapper wrapper = ((MessageIntimacyKt) null).getLocalExtra(timMessage);
                if (wrapper != null) {
                    // Failure paths write status 3; success writes 2.
                    wrapper.setSendStatus(3);
                    ((MessageIntimacyKt) null).setLocalExtra(timMessage, wrapper);
                }

                EventBus.getDefault().post(new CommonMessageEvent(timMessage));

                // Codes 10013, 50214, 50202 and 60000 return false and 1300 returns true, all
                // before the local notice logic further down. 60003 first opens a verification
                // dialog whose kind depends on check mode.
                if (e.getCode() == 10013) {//隐私态用户无法发送消息。
                    return false;
                } else if (e.getCode() == 50214) { //封号用户无法发送消息。
                    return false;
                } else if (e.getCode() == 50202) {//敏感信息不能发送
                    return false;
                } else if (e.getCode() == 1300) {   //检测到恶意消息，1小时后自动恢复发送
                    return true;
                } else if (e.getCode() == 60000) {//用户信息认证中
                    return false;
                } else if (e.getCode() == 60003) {//用户信息审核未通过的时候
                    if (AppConfig.getInstance().isCheckMode()) {
                        CommonDialogs.showRealVerifyPrompt(context);
                    } else {
                        CommonDialogs.showRpWindowDialog(context);
                    }
                    return false;
                }

                // 50203 returns false. 50204 opens the reward flow only when the error data is a
                // JSONObject with a redPackedId, then falls through to the final return.
                if (e.getCode() == 50203) {//用户已被拉黑，无法发送消息
                    return false;
                } else if (e.getCode() == 50204) {  //发送免费消息已达上限
                    if (e.getData() != null && e.getData() instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) e.getData();
                        try {
                            String redPackedId = jsonObject.getString("redPackedId");
                            RewardShowBean bean = new RewardShowBean();//打开红包显示新手任务领取红包
                            bean.taskIds = redPackedId;
                            EventBus.getDefault().post(new RewardShowEvent(bean, true));
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                } else {
                    if (showToast) {
                        String toast = e.getMessage();
                        CustomNotifMessage message1;
                        // A text message that fails with 1302 returns true in check mode and
                        // inserts no notice. Outside check mode it gets the dedicated tips notice;
                        // any other code gets a plain notice carrying the server's message.
                        if (e.getCode() == 1302 && TextUtils.equals(msgType, "TxtMsg")) {
                            if (AppConfig.getInstance().isCheckMode()) {
                                return true;
                            }
                            int cardIntimacy = relationInfo != null ? relationInfo.cardIntimacy : 0;
                            //交换卡片达到上限
                            message1 = CustomNotifMessage.obtainBilkTips2("");
                        } else {
                            message1 = CustomNotifMessage.obtainNone(toast);
                        }
                        // The failure is shown as a notice inserted locally into this
                        // conversation, and only when showToast is set.
                        sendNoticeMessage(message1, targetId);
                    }
                }
                // Reached by 50204 and by any code not matched above: returns false when showToast
                // is true and true when it is false.
                return !showToast;
            }

            // Marks the message failed and refreshes it, but publishes nothing to SendResultRelay,
            // unlike an API failure, before handing off to the base handling.
            @Override
            protected boolean onNetworkError(NetworkException e) {
                DebugLog.error(TAG, "消息发送失败" + targetId + "content:" + content + " pic:" + pic + " onNetworkError", true);
                CustomMessageWrapper wrapper = ((MessageIntimacyKt) null).getLocalExtra(timMessage);
                if (wrapper != null) {
                    wrapper.setSendStatus(3);
                    ((MessageIntimacyKt) null).setLocalExtra(timMessage, wrapper);
                }
                EventBus.getDefault().post(new CommonMessageEvent(timMessage));
                return super.onNetworkError(e);
            }

            // Publishes the result with its response, writes status 2, then posts both a refresh
            // for this message and a general send-success event.
            @Override
            public void onNext(CustomExtra response) {
                DebugLog.info(TAG, "消息过数美发送成功了", true);
                SendResultRelay.getInstance().publish(new SendResult(response, null, targetId, content, timMessage));
                CustomMessageWrapper wrapper = ((MessageIntimacyKt) null).getLocalExtra(timMessage);
                if (wrapper != null) {
                    //更改下消息的状态
                    wrapper.setSendStatus(2);
                    ((MessageIntimacyKt) null).setLocalExtra(timMessage, wrapper);
                }
                EventBus.getDefault().post(new CommonMessageEvent(timMessage));
                EventBus.getDefault().post(new OnSendMessageSuccessEvent());
                // When the server marks this as the first paid message and supplies text, that
                // text is inserted as a local notice.
                if (response != null
                        && response.firstPaid != null
                        && response.firstPaid.isFirst
                        && !TextUtils.isEmpty(response.firstPaid.content)) {
                    CustomNotifMessage messageBean = CustomNotifMessage.obtainNone(response.firstPaid.content);
                    //本地插入通知消息
                    sendNoticeMessage(messageBean, targetId);
                }

                // A non-null autoGreetContent marks the send as a greeting, so the daily greeting
                // count for targetId goes up only after the server has accepted it.
                if (autoGreetContent != null) {
                    //今日欢迎语计数+1
                    UserPrefs.getInstance().increaseGreetCount(targetId);
                }

                // A card message that succeeds saves its content as the user's contact info and
                // inserts the configured connect notice: a plain notice for female users and the
                // tips variant for everyone else.
                if (TextUtils.equals(msgType, "CardMsg")) {
                    UserPrefs.getInstance().setContactInfo(content);

                    if (UserInfoConfig.getInstance().isFemale()) {
                        CustomNotifMessage messageBean = CustomNotifMessage.obtainNone(MFConfig.getInstance().connectNotice);
                        sendNoticeMessage(messageBean, targetId);
                    } else {
                        CustomNotifMessage messageBean = CustomNotifMessage.obtainBilkTips(MFConfig.getInstance().connectNotice);
                        sendNoticeMessage(messageBean, targetId);
                    }
                }
            }
        };

        // With a registered owner, the request is disposed at ON_DESTROY, and any callbacks for a
        // send still in flight are dropped. Without an owner, the subscription runs until the
        // request ends.
        if (lifecycleOwner != null) {
            request.as(AutoDispose.autoDisposable(
                    com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(observer);
        } else {
            request.subscribe(observer);
        }

    }

    /**
     * Sends a room message through RoomRepository with no lifecycle binding and writes status 2 or
     * 3 as the private path does. It forwards only onNext or onError to the optional observer and
     * posts no events or SendResultRelay results.
     */
    public void sendRoomMessage(final Context context, final V2TIMMessage timMessage, String roomId, String msgType, String atUid, int isTop, String content, String pic, String gif, String md5, final io.reactivex.Observer<RoomEnterInfo> observer) {
        RoomRepository.getInstance()
                .sendMessage(roomId, msgType, atUid, isTop, content, pic, gif, md5)
                .subscribe(new ResponseObserver<RoomEnterInfo>() {
                    @Override
                    public void onNext(RoomEnterInfo sendMessageReponse) {
                        CustomMessageWrapper wrapper = ((MessageIntimacyKt) null).getLocalExtra(timMessage);
                        if (wrapper != null) {
                            wrapper.setSendStatus(2);
                            ((MessageIntimacyKt) null).setLocalExtra(timMessage, wrapper);
                        }
                        if (observer != null) {
                            observer.onNext(sendMessageReponse);
                        }
                    }

                    @Override
                    protected boolean onApiFailed(final ApiException e) {
                        CustomMessageWrapper wrapper = ((MessageIntimacyKt) null).getLocalExtra(timMessage);
                        if (wrapper != null) {
                            wrapper.setSendStatus(3);
                            ((MessageIntimacyKt) null).setLocalExtra(timMessage, wrapper);
                        }

                        if (observer != null) {
                            observer.onError(e);
                        }
                        // The caller's observer has already had onError by this point. 50202 and
                        // 50203 return false, 60003 shows the verification dialog and returns
                        // false, and every other code returns true.
                        if (e.getCode() == 50202 || e.getCode() == 50203) {
                            return false;
                        }
                        if (e.getCode() == 60003) {
                            if (AppConfig.getInstance().isCheckMode()) {
                                CommonDialogs.showRealVerifyPrompt(context);
                            } else {
                                CommonDialogs.showRpWindowDialog(context);
                            }
                            return false;
                        }
                        return true;
                    }

                    @Override
                    protected boolean onNetworkError(NetworkException e) {
                        CustomMessageWrapper wrapper = ((MessageIntimacyKt) null).getLocalExtra(timMessage);
                        if (wrapper != null) {
                            wrapper.setSendStatus(3);
                            ((MessageIntimacyKt) null).setLocalExtra(timMessage, wrapper);
                        }
                        if (observer != null) {
                            observer.onError(e);
                        }
                        return super.onNetworkError(e);
                    }
                });
    }

    /**
     * Stores the owner for later private sends and observes its lifecycle. Adding an observer to
     * an owner already past ON_CREATE still delivers ON_CREATE, so EventBus registration still
     * happens.
     */
    public void register(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        DebugLog.debug("mmmm", "ChatHttpHelper onCreate");
        // The check stops a second ON_CREATE, for example from another registered owner, from
        // registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 通话结束（或未接通）后的通话记录：插入与对方的会话，拨打方的记录显示在自己一侧
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallMessageEvent event) {
        // The peer is whichever party is not the local user: toUid when the local user placed the
        // call, fromUid otherwise. changeDirection is true for calls the local user placed.
        String targetId = UserInfoConfig.getInstance().id.equals(event.fromUid) ? event.toUid : event.fromUid;
        CustomCallMessage message = new CustomCallMessage();
        message.content = event.text;
        message.changeDirection = UserInfoConfig.getInstance().id.equals(event.fromUid);
        message.extra = new CustomExtra();
        message.extra.msgInfo = new GiftMsgInfo(false);
        // 0 for a video call, 1 otherwise.
        message.extra.msgInfo.logType = event.videoCall ? 0 : 1;
        message.extra.msgInfo.vipLevel = event.vipLevel;
        message.extra.msgInfo.mbId = event.mbId;
        V2TIMMessage callMessage = V2TIMManager.getMessageManager().createCustomMessage(
                GsonUtils.getInstance().toJson(message).getBytes(), event.text, "GJ:CallCustom".getBytes());
        callMessage.setExcludedFromLastMessage(true); // a local record, as TimDelegate's call tips: the list's summary reads CustomerMessages
        // Stored in the peer's conversation with the caller as sender. On success it is handled
        // like a local notice: the last chat time is saved in milliseconds and a refresh event is
        // posted.
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(callMessage, targetId, event.fromUid, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                updateLastTime(targetId, v2TIMMessage.getTimestamp() * 1000L);
                EventBus.getDefault().post(new CommonMessageEvent(v2TIMMessage));
            }

            @Override
            public void onError(int i, String s) {
                DebugLog.error(TAG, "插入通话记录失败:code = " + i + "  s = " + s, true);
            }
        });
    }

    /**
     * After this, the next getInstance returns a new helper, which has no owner and no EventBus
     * registration until register runs again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        instance = null;
        DebugLog.debug("mmmm", "ChatHttpHelper onDestroy");
    }
}
