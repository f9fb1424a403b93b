/*
 * Drives a one-to-one chat screen on top of the Tencent IM SDK (V2TIMManager) and keeps
 * messageList as the list the view renders. History is paged backwards with
 * getC2CHistoryMessageList and prepended to messageList. Outgoing text, image, emoticon and voice
 * messages go through insertAndSend: the message is stored locally, shown through refreshMessage,
 * then passed to ChatHttpHelper, and the server reply comes back through SendResultRelay into
 * onChatResult. Gifts, notices, dynamic cards and the user-info card are built as custom messages
 * and inserted into local storage the same way. The constructor registers the presenter as a
 * lifecycle observer, ON_CREATE subscribes it to EventBus and the relays, and ON_DESTROY removes
 * it; setTargetId has to run before any load, because every query and insert is keyed by targetId.
 */
package com.gj.rong.presenter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.live.model.LiveRoomGifts;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.dao.IMUserInfoDao;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.db.model.IMVoiceMsgCompanion;
import com.gj.basemodule.db.model.IntimacyEntity;
import com.gj.basemodule.model.OnSendMessageSuccessEvent;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.EmptyObserver;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.basemodule.route.service.ChatNormalService;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.rong.activity.RongConversationActivity;
import com.gj.rong.chat.ChatHttpHelper;
import com.gj.rong.chat.ChatListCache;
import com.gj.rong.chat.SendResult;
import com.gj.rong.chat.SendResultRelay;
import com.gj.rong.conversations.ConversationUtilsKt;
import com.gj.rong.conversations.provider.ConversationListProvider;
import com.gj.rong.conversations.provider.OfficialConversationProvider;
import com.gj.rong.conversations.provider.SystemConversationProvider;
import com.gj.rong.conversations.provider.UserInfoDbProvider;
import com.gj.rong.message.AutoGreetAudioLoader;
import com.gj.rong.message.CustomCallMessage;
import com.gj.rong.message.CustomDynamicExtra;
import com.gj.rong.message.CustomDynamicMessage;
import com.gj.rong.message.CustomMessageWrapper;
import com.gj.rong.message.CustomNotifMessage;
import com.gj.rong.message.CustomUserInfoMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.message.IMVoiceMsgPlayer;
import com.gj.rong.message.ImageMessageExtra;
import com.gj.rong.message.MessageTypeChecks;
import com.gj.rong.message.TextMessageExtra;
import com.gj.rong.model.Audio;
import com.gj.rong.model.AutoGreetContentBean;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.GiftInfo;
import com.gj.rong.model.GiftMsgInfo;
import com.gj.rong.model.ImageInfo2;
import com.gj.rong.model.AuthStatusInfo;
import com.gj.rong.model.ReplyMsgInfo;
import com.gj.rong.model.ResendPolicy;
import com.gj.rong.model.GiftResponse;
import com.gj.rong.model.Txt;
import com.gj.rong.model.UserRelationInfo;
import com.gj.rong.rongTim.Conversation;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.TextMessage;
import com.gj.rong.utils.ImMessageUtils;
import com.zenlemex.chatpay.common.ui.ChatPayDialog;
import com.zenlemex.login.model.MFConfig;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.mmkv.MMKV;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import auth.realperson.RealPersonAuthHelper;
import app.chat.im.R;
import app.rong.chat.contract.ConversationContract;
import app.chat.im.event.AntiFraudEvent;
import app.chat.model.AudioMessageEvent;
import app.im.chat.event.CallEvent;
import app.chat.im.event.EditUserInfoEvent;
import app.chat.model.GiftSendInfo;
import app.chat.model.MessagePair;
import app.chat.model.CommonMessageEvent;
import app.chat.im.event.PackageGiftUpdateEvent;
import app.chat.model.ConfigFlag;
import app.chat.im.event.TaskCenterEvent;
import app.im.chat.event.VerifyEvent;
import app.chat.im.event.VideoCallEvent;
import app.chat.im.event.VoiceCallEvent;
import chat.intimacy.MessageIntimacyKt;
import app.chat.im.repository.ChatLocalStore;
import im.repository.IMRepository;
import im.repository.IMRepositoryManager;

import app.logging.core.Log2;

import image.loader.log.DebugLog;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import top.zibin.luban.Luban;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.FileUtils;
import tv.zenlemex.core.util.GsonUtils;
import tv.zenlemex.core.util.MmkvHelper;

public class RongConversationPresenter implements ConversationContract.Presenter, LifecycleObserver {

    private static final String TAG = "RongConversationPresenter";
    /**
     * Number of messages asked for per history page; a page with fewer messages than this sets
     * isHistoryEnd, which stops further older-page loads.
     */
    private static final int PAGE_SIZE = 20;

    private ConversationContract.IView view;
    /**
     * Next conversation with unread messages, filled by loadConversationList through
     * onTargetUserLoaded; openNextUnread does nothing while it is null.
     */
    private IMUserInfo targetUser;
    /**
     * Relation data for the peer from loadChatInfo; it stays null until that request succeeds, and
     * while it is null no user-info card is inserted and sendCardMessage keeps its default
     * threshold.
     */
    private UserRelationInfo chatInfo;
    /**
     * Cached result of the default emoji list (a search with a null keyword), so searchGif can
     * show it again without another request.
     */
    private List<ImageInfo2> searchResults;
    /**
     * The emoji search in flight; searchGif disposes it before starting another, so an older
     * result can't overwrite a newer one.
     */
    private Disposable searchDisposable;
    private LiveRoomGifts roomGifts;
    /**
     * Set once a history page comes back short, and forced to true in check mode; it stops
     * older-page loads and is one of the conditions for the user-info card.
     */
    private boolean isHistoryEnd = false;
    /**
     * Becomes true the first time the card is inserted and is never reset here, so the card
     * appears at most once for each presenter instance, even after loadMessages(true).
     */
    boolean hasSentUserInfoCard = false;
    private String targetId;
    /**
     * onHistoryLoaded shows the "already read" toast on an empty page only when this is not -1;
     * loadMessages(true) resets it to -1.
     */
    private int unreadIndex = -1;
    /**
     * Paging cursor: the oldest message loaded so far. Passing null to getC2CHistoryMessageList
     * starts again from the newest message.
     */
    V2TIMMessage lastMessage = null;//最后一条消息
    /**
     * Backing list for the view. Appends and loadMessages change it in place, while removals,
     * resends and replacements in refreshMessage swap in a new copy, so callers should not keep
     * the reference returned by getMessages.
     */
    private List<Object> messageList = new ArrayList<>();

    /**
     * Stops a second history request while one is still running; the SDK callback clears it on
     * both success and error.
     */
    private volatile boolean isHistoryLoading;
    private volatile boolean isListLoading;
    /**
     * Reply entries seen in messages, keyed by msgId and filled by fetchReplyMessages; the view
     * reads it through getReplyMsgMap.
     */
    private HashMap<String, ReplyMsgInfo> replyMsgInfos = new HashMap<>();

    /**
     * Used only to save the intimacy value together with the message timestamp (updateIntimacy).
     */
    private UserInfoDbProvider userInfoProvider = new UserInfoDbProvider();
    /**
     * Output folder for compressed images made by compressImage.
     */
    private String picDir = FileUtils.getAppSubDirectoryPath(AppUtils.getApplicationContext(), "chat/chatPic/");
    /**
     * Total intimacy at or above which calculateIntimacyIncrease inserts the one-time intimacy
     * notice.
     */
    private int cardMsgThreshold = 1000;//亲密度阈值
    /**
     * Second provider instance, used only to save the last chat time for targetId.
     */
    private UserInfoDbProvider conversationHelper = new UserInfoDbProvider();
    /**
     * PRIVATE unless setTargetId sees the official or system conversation id; loadChatInfo,
     * loadGifts, loadBalance and loadActivities skip their work for any other type.
     */
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;


    /**
     * Binds view and presenter in both directions and adds this object as a lifecycle observer. An
     * androidx Lifecycle delivers the events an observer has missed when it is added, so onCreate
     * also runs if the owner is already past ON_CREATE.
     */
    public RongConversationPresenter(ConversationContract.IView view) {
        this.view = view;
        view.setPresenter(this);
        this.view.getLifecycleOwner().getLifecycle().addObserver(this);
    }


    /**
     * True only for a CustomNotifMessage whose extra has messageType 17. When
     * AppConfig.isKsChannel is set, such notices are dropped both from live messages
     * (onNewMessage) and from history pages (onHistoryLoaded).
     */
    private boolean isInvisibleNotif(MessageContent content) {
        return content instanceof CustomNotifMessage && ((CustomNotifMessage) content).getExtra() != null && ((CustomNotifMessage) content).getExtra().messageType == 17;
    }


    /**
     * Callback of the history lookup started in fetchReplyMessages. A message that can't be found
     * is marked handled, so later scans skip its id. A found message is acted on only if it is a
     * CustomerMessage that passes isTypeFourSevenEight, carries a gift, and its reply entry has
     * mfCoinStatus 1. The id is then marked handled and a mirror gift is inserted: on the left (as
     * from the peer) when the found message is our own, and on the right otherwise. Found messages
     * that fail these checks are not marked, so they are looked up again the next time they are
     * collected.
     */
    private void onReplyMsgFetched(ReplyMsgInfo replyMsgInfo, Object message) {
        if (message == null) {
            DebugLog.error("mmmm", "找不到" + replyMsgInfo.msgId);
            ChatLocalStore.getInstance().saveHandledReply(view.getActivity(), replyMsgInfo.msgId);
        } else {

            MessageContent content = ImMessageUtils.toMessageContent(message);
            DebugLog.error("mmmm", "找到了:" + content + "后台的msgid：" + replyMsgInfo.msgId);
            if (content instanceof CustomerMessage && MessageTypeChecks.isTypeFourSevenEight(((CustomerMessage) content).getExtra()) && replyMsgInfo.mfCoinStatus == 1 && ((CustomerMessage) content).getExtra().gift != null) {
                ChatLocalStore.getInstance().saveHandledReply(view.getActivity(), replyMsgInfo.msgId);
                if (message instanceof V2TIMMessage && ((V2TIMMessage) message).isSelf()) {
                    insertGiftOnLeft(((CustomerMessage) content).getExtra().gift, ((CustomerMessage) content).getExtra().gift.num);
                } else {
                    insertGiftOnRight(((CustomerMessage) content).getExtra().gift, ((CustomerMessage) content).getExtra().gift.num);
                }
            }
        }
    }

    /**
     * The voice file is ready, so every part of the greeting is sent through removeAutoGreet.
     */
    private void onAutoGreetAudioReady(AutoGreetContentBean greetBean, AutoGreetContentBean medias) throws Exception {
        removeAutoGreet(greetBean);
    }

    /**
     * A failed download still calls removeAutoGreet, so the text and image parts are sent; the
     * voice part is sent only if the greeting's voice path is set.
     */
    private void onAutoGreetAudioFailed(AutoGreetContentBean greetBean, Throwable throwable) throws Exception {
        AppUtils.showTextToast("语音招呼下载失败");
        removeAutoGreet(greetBean);
    }

    /**
     * Only the default list (null keyword) is cached, and its first image is flagged uploaded;
     * keyword searches are shown but not cached.
     */
    private void onSearchResult(String keyword, List<ImageInfo2> images) throws Exception {
        if (keyword == null) {
            searchResults = images;
            if (images != null && images.size() > 0) {
                images.get(0).uploaded = true;
            }
        }

        view.showEmoticons(images, keyword);
    }

    /**
     * Keeps the loaded user only when it has a uid that differs from the open conversation, and in
     * that case also shows the view's next-unread entry.
     */
    private void onTargetUserLoaded(IMUserInfo imUserInfo) throws Exception {
        if (!TextUtils.isEmpty(imUserInfo.uid) && !imUserInfo.uid.equals(targetId)) {
            view.showNextUnreadEntry();
            targetUser = imUserInfo;
        }

    }

    private void onTopChatsLoaded(List chats) {
        view.showActivities(chats);
    }


    /**
     * Runs on the io thread inside loadChatInfo's doOnNext, because it reads and writes Room
     * through IMUserInfoDao. It copies the relation fields into the view's target user object,
     * then inserts that whole object when the uid has no row, or updates only intimacy, remark,
     * rt, headPic, nickname and attention on an existing row (age and sex are written only on
     * insert). When needCheckMode is false, the peer's mbId and vipLevel are written into
     * UserInfoConfig. If the view has no target user, nothing is stored, including avoidCheatUrl.
     */
    private void applyChatInfo(boolean needCheckMode, UserRelationInfo info) throws Exception {
        IMUserInfo imUserInfo = view.getTargetUserInfo();
        if (imUserInfo != null) {
            imUserInfo.age = info.toUserInfo.age;
            imUserInfo.nickname = info.toUserInfo.nickname;
            imUserInfo.sex = info.toUserInfo.sex;
            imUserInfo.headPic = info.toUserInfo.headPic;
            imUserInfo.isAttentionTogether = info.isAttentionTogether;
            imUserInfo.intimacy = info.intimacy;
            imUserInfo.remark = info.toUserInfo.remark;
            imUserInfo.rt = info.toUserInfo.rt;
            UserPrefs.getInstance().setAvoidCheatUrl(info.avoidCheatUrl);
            if (!needCheckMode) {
                UserInfoConfig.getInstance().mbId = info.mbId;
                UserInfoConfig.getInstance().vipLevel = info.vipLevel;
            }

            IMUserInfoDao imUserInfoDao = AppDatabase.getInstance().getVoiceDao();

            IMUserInfo dbInfo = imUserInfoDao.findByUid(imUserInfo.uid);
            Log2.debug("去数据库查询用户：" + imUserInfo.uid + " 的信息");


            Log2.debug("当前数据库里面的数据：" + (dbInfo == null ? "null" : dbInfo.toString()));
            if (dbInfo == null) {
                Log2.debug("插入一条新的数据：" + imUserInfo.toString());
                imUserInfoDao.insert(imUserInfo);
            } else {
                dbInfo.intimacy = info.intimacy;
                dbInfo.remark = info.toUserInfo.remark;
                dbInfo.rt = info.toUserInfo.rt;
                dbInfo.headPic = info.toUserInfo.headPic;
                dbInfo.nickname = info.toUserInfo.nickname;
                dbInfo.isAttentionTogether = info.isAttentionTogether;
                Log2.debug("更新用户信息为：" + dbInfo.toString());
                imUserInfoDao.update(dbInfo);
            }

        }
    }

    /**
     * Balance pushed by ChatPayDialog.balanceObservable, shown as its decimal string.
     */
    private void onCoinBalanceUpdated(Long coinBalance) throws Exception {
        view.updateCoinBalance("" + coinBalance);
    }

    /**
     * Marks the whole C2C conversation with the message's sender as read, not just this message;
     * the outcome is only logged.
     */
    private void markMessageRead(V2TIMMessage message) {
        //上报已读
        V2TIMManager.getMessageManager().markC2CMessageAsRead(message.getUserID(), new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                DebugLog.error(TAG, "设置腾讯消息状态失败 code: " + code + " ,msg: " + desc);
            }

            @Override
            public void onSuccess() {
                DebugLog.info(TAG, "设置腾讯消息状态成功");

            }
        });
    }

    /**
     * Luban writes the result into picDir; files below the ignoreBy(1000) size are returned
     * without being compressed. It blocks, so sendImage calls it on an io thread.
     */
    private File compressImage(String compressUrl, String uuid) throws Exception {
        return Luban.with(AppUtils.getApplicationContext()).ignoreBy(1000).setTargetDir(picDir).get(compressUrl);

    }

    /**
     * The card needs: not check mode, history paged back to the start (so the card sits above the
     * whole conversation), no card shown yet, and loaded chatInfo with a visible toUserInfo. Both
     * the end of history loading and the arrival of chatInfo call addUserInfoCard, so whichever
     * happens last inserts the card.
     */
    private boolean shouldShowUserInfoCard() {
        return !AppConfig.getInstance().isCheckMode() && isHistoryEnd && !hasSentUserInfoCard && chatInfo != null && chatInfo.toUserInfo != null && chatInfo.toUserInfo.visible;
    }

    /**
     * Deletes from SDK storage first and removes the row from the list only when the deletion
     * succeeds, so a failed delete leaves the row on screen. The argument is cast to V2TIMMessage.
     */
    public void deleteMessage(Object m, boolean deleteFile) {

        List<V2TIMMessage> deleteMsgs = new ArrayList<>();
        deleteMsgs.add((V2TIMMessage) m);
        V2TIMManager.getMessageManager().deleteMessages(deleteMsgs, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                DebugLog.errorAndRecord(TAG, "删除TIM消息失败" + code + desc, true);
            }

            @Override
            public void onSuccess() {
                removeMessageLocally(m, deleteFile);
            }
        });

    }


    /**
     * Sends the compressed file's absolute path through sendImageGreet, which builds an ImgMsg
     * image message; greet is usually null here.
     */
    private void sendCompressedImage(boolean showImmediately, AutoGreetContentBean greet, File file) throws Exception {

        sendImageGreet(showImmediately, file.getAbsolutePath(), greet);
    }


    /**
     * Sends a gift through the repository; the call is disposed at ON_DESTROY. On success,
     * androidEffect is preferred as the effect and androidVapEffect is the fallback. onGiftSent
     * runs with a null origin, so a new gift message is built and inserted locally. For package
     * items, a PackageGiftUpdateEvent carries the remaining count.
     */
    private void sendGift(LiveGift gift, String quantity) {
        IMRepository.getInstance().sendPackageGift(targetId, gift.id, gift.pkgItemsetId, quantity).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<GiftResponse>() {
            @Override
            public void onNext(GiftResponse result) {
                view.onGiftSent(result);
                view.onMessageSent();
                if (result.gift.androidEffect != null && !result.gift.androidEffect.isEmpty()) {
                    gift.imgEffect = result.gift.androidEffect;
                } else {
                    gift.imgEffect = result.gift.androidVapEffect;
                }
                onGiftSent(result, gift, quantity, null);

                if (!TextUtils.isEmpty(gift.pkgItemsetId)) {
                    //包裹内的礼物，发送礼物更新数量
                    EventBus.getDefault().post(new PackageGiftUpdateEvent(gift.pkgItemsetId, result.remainNum));
                }
            }

            @Override
            protected boolean onApiFailed(ApiException e) {
                // Codes 10013, 50202, 60003 and 50203 each open their own prompt and return false.
                // 60000 opens the audit dialog but then falls through to return true, like any
                // unknown code. 50203 opens the recharge dialog only when the error data is a
                // JSONObject.
                if (e.getCode() == 10013) {
                    view.showBalanceNotEnough();

                    return false;
                } else if (e.getCode() == 50202) {
                    view.showMessageTip(e.getMessage());
                    return false;
                } else if (e.getCode() == 60000) {
                    view.showAuditDialog();
                } else if (e.getCode() == 60003) {
                    view.showVerifyDialog();
                    return false;
                } else if (e.getCode() == 50203) {
                    if (e.getData() != null && e.getData() instanceof JSONObject) {
                        view.showRechargeDialog();
                    }
                    return false;
                }
                return true;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DebugLog.errorAndRecord("mmmm", "送礼失败", true);
            }
        });
    }


    /**
     * When the IM SDK is not logged in, the message's local wrapper gets send status 3 and the row
     * is refreshed, so the view redraws it; nothing reaches the server. Otherwise ChatHttpHelper
     * sends it, and the outcome arrives later through SendResultRelay into onChatResult.
     */
    private void sendViaHttp(V2TIMMessage v2TIMMessage, String messageType, String content, String extra, boolean showImmediately, AutoGreetContentBean greet, boolean isQuickReply) {
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            CustomMessageWrapper extra2 = MessageIntimacyKt.getLocalExtra(v2TIMMessage);
            if (extra2 != null) {
                extra2.setSendStatus(3);
                MessageIntimacyKt.setLocalExtra(v2TIMMessage, extra2);
            }
            DebugLog.errorAndRecord(TAG, "消息发送失败 checkPrivateMessageByServer，融云断开连接targetId:" + targetId + "content: " + content + " pic:" + extra, true);
            refreshMessage(v2TIMMessage);
        } else {
            DebugLog.debug(TAG, "发送消息， type = " + messageType);
            ChatHttpHelper.getInstance().sendPrivateMessage(view.getActivity(), v2TIMMessage, messageType, targetId, content, extra, targetId, showImmediately, chatInfo, greet, isQuickReply);
        }


    }


    /**
     * Handles a server reply from SendResultRelay and ignores replies for any other conversation.
     */
    private void onChatResult(SendResult result) {

        if (TextUtils.isEmpty(result.getTargetId())) {
            return;
        }
        if (!result.getTargetId().equals(targetId)) {
            DebugLog.error(TAG, "不是当前会话的ID:" + result.getTargetId() + " 当前会话的id:" + targetId);
            return;
        }

        CustomExtra response = result.getResponse();
        // A non-empty response rebuilds the CustomerMessage from the server's gift, msgInfo and
        // reply data and stores it as the local custom data of the original message. It then
        // collects the reply entries, updates the intimacy level only when both intimacy and level
        // are above 0, saves intimacy with the timestamp in milliseconds (SDK seconds times 1000,
        // so 1000 becomes 1000000), and updates the balance. The row itself is not redrawn here.
        if (response != null) {
            if (!response.isEmpty()) {
                CustomerMessage customerMessage = CustomerMessage.obtainWithExtra(response.gift, response.msgInfo, response.replyMsgInfo);
                V2TIMMessage v2TIMMessage = result.getOrigin();
                v2TIMMessage.setLocalCustomData(GsonUtils.getInstance().toJson(customerMessage));
                collectReplyInfos(v2TIMMessage);
                //更新亲密度
                if (response.intimacy != null && response.intimacy > 0 && response.intimacyLevel > 0) {
                    view.updateIntimacyLevel(new IntimacyEntity(targetId, response.intimacy, response.intimacyLevel, response.levelName, response.nextIntimacy), isIntimacyPositive(response.intimacy), true);
                }
                if (response.intimacy != null) {
                    updateIntimacy(v2TIMMessage.getTimestamp() * 1000L, response.intimacy);
                }

                view.updateCoinBalance(response.totalMfCoin);
            }
        } else if (result.getException() != null) {
            ApiException apiException = result.getException();
            if (apiException.getCode() == 50202) {
                view.showMessageTip(apiException.getMessage());
            } else if (apiException.getCode() == 50214) {
                view.showAlertDialog(apiException.getMessage());
            } else if (apiException.getCode() == 10013) {
                view.showBalanceNotEnough();
            } else if (apiException.getCode() == 60000) {
                view.showAuditDialog();
            } else if (apiException.getCode() == 60003) {
                view.showVerifyDialog();
            } else if (apiException.getCode() == 50203) {
                view.showRechargeDialog();
            } else if (apiException.getCode() == 50219) {
                view.showMessageDialog(apiException.getMessage());
            }

        }
    }

    /**
     * Entries already marked handled in ChatLocalStore are skipped. The others are cached in
     * replyMsgInfos and looked up asynchronously in the conversation history by msgId, with the
     * results going to onReplyMsgFetched.
     */
    private void fetchReplyMessages(@NonNull List<ReplyMsgInfo> replyMsgInfo) {
        for (ReplyMsgInfo replyMsgInfo1 : replyMsgInfo) {

            if (ChatLocalStore.getInstance().isReplyHandled(view.getActivity(), replyMsgInfo1.msgId)) {
                continue;
            }

            replyMsgInfos.put(replyMsgInfo1.msgId, replyMsgInfo1);//添加到全局缓存
            IMRepositoryManager.getInstance().findHistoryMessage(targetId, 999999, replyMsgInfo1.msgId, 20, message -> onReplyMsgFetched(replyMsgInfo1, message));
        }
    }

    /**
     * Only V2TIMMessage input is decoded; anything else leaves the content null, so nothing
     * happens. Reply lists are read from CustomerMessage or CustomNotifMessage extras, and empty
     * or missing lists are skipped. It runs for each history message, new message, server reply
     * and gift insert.
     */
    private void collectReplyInfos(Object message) {
        MessageContent messageContent = null;
        if (message instanceof V2TIMMessage)
            messageContent = ConversationUtilsKt.toCustomMessageContent((V2TIMMessage) message);
        if (messageContent instanceof CustomerMessage && ((CustomerMessage) messageContent).getExtra() != null && ((CustomerMessage) messageContent).getExtra().replyMsgInfo != null && ((CustomerMessage) messageContent).getExtra().replyMsgInfo.size() > 0) {
            fetchReplyMessages(((CustomerMessage) messageContent).getExtra().replyMsgInfo);

        } else if (messageContent instanceof CustomNotifMessage && ((CustomNotifMessage) messageContent).getExtra() != null && ((CustomNotifMessage) messageContent).getExtra().replyMsgInfo != null && ((CustomNotifMessage) messageContent).getExtra().replyMsgInfo.size() > 0) {
            fetchReplyMessages(((CustomNotifMessage) messageContent).getExtra().replyMsgInfo);

        }
    }

    /**
     * Rebuilds an image or emoticon send from the stored extra JSON. Without an md5 it is an
     * image: the URL comes from the auto-greet image if there is one, else from fileUri's path
     * when isRongFile, else from compressUrl, and sendImage then skips compression when a greet is
     * present. With an md5 it is an emoticon, sent with localInsert false. Parse errors are
     * printed and nothing is sent; resendMessage passes a null fileUri with isRongFile false.
     */
    private void sendParsedMessage(String compressUrl, Uri fileUri, String parsed, boolean isRongFile) {

        try {
            ImageMessageExtra customMessage = GsonUtils.getInstance().fromJson(parsed, ImageMessageExtra.class);
            if (customMessage == null || TextUtils.isEmpty(customMessage.getMd5())) {

                String url = compressUrl;
                if (customMessage != null && customMessage.getAutoGreet() != null) {
                    url = customMessage.getAutoGreet().getImage().getUrl();//取url
                } else if (isRongFile) {
                    url = fileUri.getPath();
                }
                sendImage(url, true, customMessage == null ? null : customMessage.getAutoGreet());
            } else {

                String path = isRongFile ? fileUri.toString() : compressUrl;
                sendEmoticon(path, customMessage.getMd5(), false);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Only messages for the open conversation are handled, and hidden notices are dropped when
     * isKsChannel is set. The list update matches by equals (indexOf), unlike refreshMessage,
     * which matches by msgID: an equal message is replaced in place and a new one is appended.
     */
    private void onNewMessage(Object data, String msgTargetId, MessageContent content) {

        Log2.print("新收到的消息：" + data);

        if (!TextUtils.isEmpty(targetId) && targetId.equals(msgTargetId)) {
            if (!AppConfig.getInstance().isKsChannel || !isInvisibleNotif(content)) {
                collectReplyInfos(data);

                int index = messageList.indexOf(data);
                if (index == -1)
                    messageList.add(data);
                else
                    messageList.set(index, data);
                view.setMessages(messageList);
                view.scrollToBottomIfNeeded();


                // The view's intimacy is overwritten only when the message flags an intimacy
                // update, but the level update below uses the total whenever it and the level are
                // both above 0; isIntimacyPositive(1) is always true.
                boolean isIntimacyMsg = MessageIntimacyKt.getUpdateIntimacy(content);
                int totalIntimacy = MessageIntimacyKt.getIntimacy(content, targetId);
                if (isIntimacyMsg) {
                    view.setIntimacy(totalIntimacy);
                }

                if (content instanceof CustomerMessage) {
                    CustomExtra customExtra = ((CustomerMessage) content).getExtra();
                    if (totalIntimacy > 0 && customExtra.intimacyLevel > 0) {
                        view.updateIntimacyLevel(new IntimacyEntity(targetId, totalIntimacy, customExtra.intimacyLevel, customExtra.levelName, customExtra.nextIntimacy), isIntimacyPositive(1), true);

                    }
                }

                if (content instanceof CustomCallMessage) {
                    CustomExtra customExtra = ((CustomCallMessage) content).extra;
                    if (totalIntimacy > 0 && customExtra.intimacyLevel > 0) {
                        view.updateIntimacyLevel(new IntimacyEntity(targetId, totalIntimacy, customExtra.intimacyLevel, customExtra.levelName, customExtra.nextIntimacy), isIntimacyPositive(1), true);

                    }

                }
            }
        }

    }

    /**
     * True for any added value above 0; 0 and negative values give false.
     */
    private boolean isIntimacyPositive(int addedIntimacy) {
        return addedIntimacy > 0;
    }


    /**
     * Receives a page in oldest-first order (loadMessages reverses it). An empty page only shows
     * the "already read" toast when unreadIndex is set. The page is prepended to messageList, and
     * the next-unread user is reloaded afterwards.
     */
    private void onHistoryLoaded(List<?> result, boolean isRefresh, boolean addWarmTip) {
        isListLoading = false;

        view.finishRefresh();
        ArrayList<Object> loadedMessages = new ArrayList<>(result);
        if (loadedMessages.size() == 0) {
            if (unreadIndex != -1) {
                AppUtils.showToastRes(R.string.already_read);
            }
        } else {
            // Removes from messageList every message that also appears in the page, so a message
            // that arrived live and also comes back in history is shown once, at its history
            // position. For example, if live message A sits in the list and the page contains A,
            // the old A is removed and the page's A is prepended with the rest.
            ArrayList<Object> currentMessages = new ArrayList<>(messageList);

            for (Object currentMessage : currentMessages) {
                for (Object loadedMessage : loadedMessages) {
                    if (ImMessageUtils.isSameMessage(currentMessage, loadedMessage)) {
                        messageList.remove(currentMessage);
                        break;
                    }
                }
            }

            if (AppConfig.getInstance().isKsChannel) {
                ArrayList<Object> messages = new ArrayList<>(loadedMessages);
                for (Object message : messages) {
                    MessageContent content = ImMessageUtils.toMessageContent(message);
                    if (isInvisibleNotif(content))
                        loadedMessages.remove(message);
                }
            }

        }

        // The card goes at the front of the page and any live invite after the page's last
        // message, before the page is prepended, so they end up above the older messages only when
        // this is the last page.
        addUserInfoCard(loadedMessages, false);

        messageList.addAll(0, loadedMessages);
        view.showMessages(new ArrayList<>(messageList), true);
        loadConversationList();//刷新会话列表
    }

    /**
     * Uses the type in the extra JSON to pick the path: "CardMsg" goes back through showUserStatus
     * with localInsert false, a text without an auto-greet through sendText, and one with an
     * auto-greet through showAutoGreet. Any parse or null error is printed and the message is not
     * sent again.
     */
    private void resendTextOrCard(String content, String extra) {
        try {
            TextMessageExtra textMessageExtra = GsonUtils.getInstance().fromJson(extra, TextMessageExtra.class);
            if (TextUtils.equals(textMessageExtra.getType(), "CardMsg")) {
                showUserStatus(content, false);
            } else if (textMessageExtra.getAutoGreet() == null) {
                sendText(content, true);
            } else {
                showAutoGreet(textMessageExtra.getAutoGreet());
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * A null origin means the gift came from sendGift, so a new gift message is built and
     * inserted; a non-null origin comes from a GiftSendInfo event whose message already exists and
     * is only redrawn. The intimacy level is updated only when both values are above 0.
     */
    private void onGiftSent(GiftResponse response, LiveGift gift, String quantity, @Nullable V2TIMMessage originV2TIMMessage) {
        DebugLog.error("mmmm", "送礼成功");

        if (response.intimacy > 0 && response.intimacyLevel > 0) {
            view.updateIntimacyLevel(new IntimacyEntity(targetId, response.intimacy, response.intimacyLevel, response.levelName, response.nextIntimacy), isIntimacyPositive(response.intimacy), true);
        }
        view.updateCoinBalance(response.totalMfCoin);

        CustomerMessage gm;
        if (originV2TIMMessage == null) {
            gm = buildGiftMessage(response.gift, quantity);
        } else {
            gm = null;
        }
        handleGiftResult(gm, originV2TIMMessage, response);//把消息插入到本地
    }

    /**
     * Updates the view at once, then saves the value with its millisecond timestamp; the saving
     * stream's result is ignored.
     */
    private void updateIntimacy(long timestamp, int intimacyValue) {
        view.setIntimacy(intimacyValue);
        userInfoProvider.observeIntimacy(targetId, intimacyValue, timestamp)
                .subscribe(new EmptyObserver<>());
    }

    /**
     * For a voice message with a local file, playback is stopped if this message is the one
     * playing, and the file is deleted only when needDelete is set. The list is then replaced by a
     * copy without the message (matched by equals).
     */
    private void removeMessageLocally(Object data, boolean needDelete) {
        MessageContent messageContent = null;
        if (data instanceof V2TIMMessage)
            messageContent = ConversationUtilsKt.toCustomMessageContent((V2TIMMessage) data);

        if (MessageTypeChecks.isAudioCustomerMessage(data)) {
            IMVoiceMsgCompanion cmp = ((CustomerMessage) messageContent).getExtra().msgInfo.voiceMsgCmp;

            if (!TextUtils.isEmpty(cmp.getPath())) {
                if (cmp.isPlaying()) {
                    IMVoiceMsgPlayer.Companion.getInstance().stop();
                }
                if (needDelete) {
                    FileUtils.deleteFileByPath(cmp.getPath());
                }

            }
        }
        List<Object> oldList = new ArrayList<>(messageList);

        oldList.remove(data);
        messageList = oldList;
        view.setMessages(messageList);
    }


    /**
     * Passing the greet makes sendImage skip compression and send the greet's image URL as it is.
     */
    private void sendAutoGreetImage(AutoGreetContentBean result) {
        sendImage(result.getImage().getUrl(), true, result);
    }


    /**
     * The image message carries an "ImgMsg" extra with the greet. insertAndSend later sends the
     * URL as the HTTP extra, or an empty string when a greet is present.
     */
    private void sendImageGreet(boolean showImmediately, String imageUrl, AutoGreetContentBean greet) {

        CustomerMessage gm = CustomerMessage.obtainTextOrImgMessage(false, imageUrl, GsonUtils.getInstance().toJson(new ImageMessageExtra("ImgMsg", null, greet)));
        sendMessage(gm, showImmediately, greet);

    }

    /**
     * 发送表情
     *
     * @param img         表情的图片渲染url
     * @param emoticon    表情的实体md5值
     */
    private void sendEmoticon(String img, String emoticon, boolean localInsert) {
        // insertAndSend reads the "EmoMsg" type from this extra and sends img as the HTTP content.
        CustomerMessage gf = CustomerMessage.obtainTextOrImgMessage(false, img, GsonUtils.getInstance().toJson(new ImageMessageExtra("EmoMsg", emoticon, null)));
        sendMessage(gf, localInsert, null);
    }

    /**
     * 发送一条图片
     *
     * @param url         图片地址
     */
    private void sendImage(String url, boolean localInsert, AutoGreetContentBean greet) {
        // An empty URL is ignored. A greet image skips compression. Otherwise Luban compresses on
        // an io thread and the send happens on the main thread; the chain is disposed at
        // ON_DESTROY, and a compression failure is only logged, so no message is inserted.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (greet != null) {
            sendImageGreet(localInsert, url, greet);
            return;
        }


        Observable.just(url).subscribeOn(Schedulers.io())//压缩图片耗时长 放在子线程中
                .map(uuid -> compressImage(url, uuid)).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY))).subscribe(file -> sendCompressedImage(localInsert, greet, file), throwable -> DebugLog.errorAndRecord(TAG, "send fail compress image fail", true));
    }

    /**
     * 构建礼物消息
     */
    @NotNull
    private CustomerMessage buildGiftMessage(GiftInfo giftResponse, String num) {
        // Copies the gift with the chosen quantity and addresses it to targetId, stamped with the
        // current user's vipLevel and mbId.
        GiftInfo gift = GiftInfo.createDetailed(giftResponse.id, num, giftResponse.imgPreview, giftResponse.name, giftResponse.price, giftResponse.androidEffect, giftResponse.androidVapEffect, giftResponse.androidEmperorEffect, giftResponse.showType);
        GiftMsgInfo giftMsgInfo = GiftMsgInfo.createSystemMsg();
        giftMsgInfo.toUid = targetId;
        giftMsgInfo.vipLevel = UserInfoConfig.getInstance().vipLevel;
        giftMsgInfo.mbId = UserInfoConfig.getInstance().mbId;

        return CustomerMessage.obtainWithExtra(gift, giftMsgInfo, null);
    }

    /**
     * 发送一条消息 先插入本地 再通过接口发送
     *
     * @param content     消息内容
     * @param greet       招呼语
     */
    private void sendMessage(MessageContent content, boolean localInsert, AutoGreetContentBean greet) {
        // Same as insertAndSend with isQuickReply false.
        insertAndSend(content, localInsert, greet, false);
    }

    /**
     * 插入并发送一条消息
     *
     * @param content       消息内容
     * @param autoGreetBean 招呼语
     * @param isQuickReply  快捷消息
     */
    private void insertAndSend(MessageContent content, boolean localInsert, AutoGreetContentBean autoGreetBean, boolean isQuickReply) {
        // The content's JSON becomes the custom message payload. It is inserted into local storage
        // as sent by the current user (sender id from UserInfoConfig), and only after a successful
        // insert is it shown and sent over HTTP; a failed insert is only logged and nothing
        // reaches the server.
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(GsonUtils.getInstance().toJson(content).getBytes());

        CustomMessageWrapper customMessageWrapper = new CustomMessageWrapper(1, null, null);

        MessageIntimacyKt.setLocalExtra(message, customMessageWrapper);


        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(message, targetId, UserInfoConfig.getInstance().id, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage data) {
                DebugLog.infoAndRecord("mmmm", "tim 插入消息成功", true);
                // The SDK timestamp is in seconds, so it is multiplied by 1000 before it is saved
                // as the last chat time.
                saveLastMessageTime(data.getTimestamp() * 1000L);
                refreshMessage(data);
                if (content instanceof CustomerMessage) {
                    CustomerMessage customerMessage = (CustomerMessage) content;
                    // Type -1 is text: the HTTP type comes from the extra JSON and falls back to
                    // "TxtMsg" when it can't be parsed. Type -2 is "EmoMsg" (URL as content) or
                    // "ImgMsg" (URL as extra, or "" when there is a greet). Other types are sent
                    // only when they are voice messages; for example, a gift CustomerMessage
                    // passed here is stored locally but never sent.
                    switch (customerMessage.type) {
                        case -1:
                            String msg = customerMessage.getExtra().msgInfo.content;
                            String extra = customerMessage.getContent();
                            String type;
                            try {
                                type = GsonUtils.getInstance().fromJson(extra, TextMessageExtra.class).getType();
                            } catch (Exception e) {
                                e.printStackTrace();
                                type = "TxtMsg";
                            }
                            sendViaHttp(data, type, msg, null, localInsert, autoGreetBean, isQuickReply);

                            break;
                        case -2:
                            String url = customerMessage.getExtra().msgInfo.content;
                            String ext = customerMessage.getContent();
                            try {
                                ImageMessageExtra custom = GsonUtils.getInstance().fromJson(ext, ImageMessageExtra.class);
                                String m_type = custom.getType();
                                if ("EmoMsg".equals(m_type))//表情
                                {
                                    sendViaHttp(data, m_type, url, null, localInsert, autoGreetBean, isQuickReply);
                                } else if ("ImgMsg".equals(m_type))//图片
                                {
                                    sendViaHttp(data, m_type, null, autoGreetBean != null ? "" : url, localInsert, autoGreetBean, isQuickReply);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        default:
                            if (MessageTypeChecks.isAudioCustomerMessage(data)) {
                                GiftMsgInfo giftMsgInfo = customerMessage.getExtra().msgInfo;
                                sendViaHttp(data, "AudioMsg", null, giftMsgInfo.audioUri, localInsert, autoGreetBean, isQuickReply);
                            }
                            break;
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                DebugLog.errorAndRecord("mmmm", "tim 插入消息失败 code = " + code + "  s = " + desc, true);
            }
        });
    }

    /**
     * 插入一条动态消息
     */
    private void sendDynamicMessage(CustomDynamicExtra dynamicExtra) {
        // Does nothing in check mode. The moment card is stored locally only, with no HTTP send,
        // and is excluded from the conversation's last message, so the conversation list preview
        // stays the same.
        if (AppConfig.getInstance().isCheckMode()) return;
        CustomDynamicMessage gm = CustomDynamicMessage.obtainDynamic(dynamicExtra);
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(GsonUtils.getInstance().toJson(gm).getBytes(), "动态", "GJ:Sess:DynamicCustom".getBytes());
        v2TIMMessage.setExcludedFromLastMessage(true);//不更新会话列表
        CustomMessageWrapper customMessageWrapper = new CustomMessageWrapper(1, null, null);
        MessageIntimacyKt.setLocalExtra(v2TIMMessage, customMessageWrapper);
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(v2TIMMessage, targetId, UserInfoConfig.getInstance().id, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                refreshMessage(v2TIMMessage);
                DebugLog.info(TAG, "插入自定义动态成功, 刷新界面:");
            }

            @Override
            public void onError(int code, String desc) {
                DebugLog.errorAndRecord(TAG, "插入自定义动态失败 code = " + code + "  s = " + desc, true);
            }
        });
    }


    /**
     * Official and system conversations get nothing, not even a local row; any other target gets a
     * voice message whose extra carries the greet.
     */
    private void sendVoiceMessage(Long time, String path, boolean localInsert, AutoGreetContentBean greet) {
        CustomerMessage gm = CustomerMessage.obtainVoice(AppUtils.getFormattedString(R.string.chat_voice_text), time, path, UserInfoConfig.getInstance().vipLevel, UserInfoConfig.getInstance().mbId);
        gm.getExtra().autoGreetContentBean = greet;
        //官方和系统会话不发送
        if (!OfficialConversationProvider.getTargetId().equals(targetId) && !SystemConversationProvider.getTargetId().equals(targetId)) {
            sendMessage(gm, localInsert, greet);
        }
    }


    /**
     * Builds the gift as if the peer sent it: toUid is the current user, and it is inserted with
     * targetId as the sender, so it appears on the peer's side. Empty effect strings are
     * normalised to "".
     */
    private void insertGiftOnLeft(GiftInfo gift, String quantity) {
        GiftInfo giftInfo = GiftInfo.createDetailed(gift.id, quantity, gift.imgPreview, gift.name, gift.price, TextUtils.isEmpty(gift.androidEffect) ? "" : gift.androidEffect, TextUtils.isEmpty(gift.androidVapEffect) ? "" : gift.androidVapEffect, gift.androidEmperorEffect, gift.showType);
        GiftMsgInfo giftMsgInfo = GiftMsgInfo.createSystemMsg();
        giftMsgInfo.toUid = UserInfoConfig.getInstance().id;
        giftMsgInfo.vipLevel = UserInfoConfig.getInstance().vipLevel;
        giftMsgInfo.mbId = UserInfoConfig.getInstance().mbId;
        CustomerMessage gm = CustomerMessage.obtainWithExtra(giftInfo, giftMsgInfo, null);

        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(GsonUtils.getInstance().toJson(gm).getBytes());
        CustomMessageWrapper customMessageWrapper = new CustomMessageWrapper(2, null, null);
        MessageIntimacyKt.setLocalExtra(v2TIMMessage, customMessageWrapper);
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(v2TIMMessage, targetId, targetId, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                saveLastMessageTime(v2TIMMessage.getTimestamp() * 1000L);
                refreshMessage(v2TIMMessage);
                DebugLog.error(TAG, "往左侧插入礼物成功, 刷新界面:" + v2TIMMessage);
            }

            @Override
            public void onError(int code, String desc) {
                DebugLog.errorAndRecord(TAG, "往左侧插入礼物失败 code = " + code, true);
            }
        });
    }

    //更新最后一条聊天消息的时间
    private void saveLastMessageTime(long time) {
        // Expects milliseconds; callers multiply the SDK's seconds by 1000.
        conversationHelper.updateLastChatTime(targetId, time);

    }

    /**
     * 插入提示文本消息
     */
    private void insertNotifMessage(CustomNotifMessage notifMessage) {
        // Stored locally only and excluded from the conversation's last message, though its time
        // is still saved as the last chat time.
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(GsonUtils.getInstance().toJson(notifMessage).getBytes(), "通知", "GJ:Sess:TxtCustom".getBytes());
        CustomMessageWrapper customMessageWrapper = new CustomMessageWrapper(2, null, null);
        MessageIntimacyKt.setLocalExtra(v2TIMMessage, customMessageWrapper);
        v2TIMMessage.setExcludedFromLastMessage(true);//不更新会话列表
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(v2TIMMessage, targetId, UserInfoConfig.getInstance().id, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                saveLastMessageTime(v2TIMMessage.getTimestamp() * 1000L);
                refreshMessage(v2TIMMessage);
                DebugLog.error(TAG, "插入通知成功, 刷新界面:" + notifMessage);
            }

            @Override
            public void onError(int code, String desc) {
                DebugLog.errorAndRecord(TAG, "插入通知失败 code = " + code + "  s = " + desc, true);
            }
        });
    }

    /**
     * 按消息id替换或追加消息并刷新列表
     */
    private void refreshMessage(Object data) {
        // Looks for a row with the same msgID, checking only V2TIMMessage entries, so any other
        // object is always appended. A new message is appended to the live list; an existing one
        // is replaced in a fresh copy. For example, a server update for message "x" at index 4
        // replaces index 4 of a new list. Both paths scroll to the bottom.
        int index = -1;
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i) instanceof V2TIMMessage && data instanceof V2TIMMessage) {
                if (((V2TIMMessage) messageList.get(i)).getMsgID().equals(((V2TIMMessage) data).getMsgID())) {
                    index = i;
                    break;
                }
            }
        }
        if (index == -1) {
            messageList.add(data);
            view.setMessages(messageList);
            view.scrollToBottom();
        } else {
            List<Object> oldList = new ArrayList<>(messageList);

            oldList.set(index, data);
            messageList = oldList;
            view.setMessages(messageList);
            view.scrollToBottom();
        }


    }

    /**
     * 插入在礼物在右边
     */
    private void insertGiftOnRight(GiftInfo gift, String num) {
        // Builds the gift as sent by the current user to targetId, so it appears on our side.
        GiftInfo giftInfo = GiftInfo.createDetailed(gift.id, num, gift.imgPreview, gift.name, gift.price, TextUtils.isEmpty(gift.androidEffect) ? "" : gift.androidEffect, TextUtils.isEmpty(gift.androidVapEffect) ? "" : gift.androidVapEffect, gift.androidEmperorEffect, gift.showType);
        GiftMsgInfo giftMsgInfo = GiftMsgInfo.createSystemMsg();
        giftMsgInfo.toUid = targetId;
        giftMsgInfo.vipLevel = UserInfoConfig.getInstance().vipLevel;
        giftMsgInfo.mbId = UserInfoConfig.getInstance().mbId;
        CustomerMessage gm = CustomerMessage.obtainWithExtra(giftInfo, giftMsgInfo, null);
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(GsonUtils.getInstance().toJson(gm).getBytes());
        CustomMessageWrapper customMessageWrapper = new CustomMessageWrapper(2, null, null);
        MessageIntimacyKt.setLocalExtra(v2TIMMessage, customMessageWrapper);
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(v2TIMMessage, targetId, UserInfoConfig.getInstance().id, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                saveLastMessageTime(v2TIMMessage.getTimestamp() * 1000L);
                refreshMessage(v2TIMMessage);
                DebugLog.error(TAG, "往右侧插入礼物成功, 刷新界面:" + v2TIMMessage);
            }

            @Override
            public void onError(int code, String desc) {
                DebugLog.errorAndRecord(TAG, "往左侧插入礼物失败 code = " + code + "  s = " + desc, true);
            }
        });
    }

    /**
     * 处理送礼结果 插入到本地
     */
    private void handleGiftResult(CustomerMessage giftMessage, V2TIMMessage v2TIMMessage, GiftResponse response) {
        // Without an existing message, giftMessage is serialized and inserted as the current
        // user's message; after the insert, intimacy is saved with that message's timestamp, its
        // reply entries are collected and the row is shown. With an existing message, only the
        // reply collection and the redraw happen.
        if (v2TIMMessage == null) {

            V2TIMMessage v2TIMMessage1 = V2TIMManager.getMessageManager().createCustomMessage(GsonUtils.getInstance().toJson(giftMessage).getBytes());

            CustomMessageWrapper customMessageWrapper = new CustomMessageWrapper(2, null, null);
            MessageIntimacyKt.setLocalExtra(v2TIMMessage1, customMessageWrapper);
            V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(v2TIMMessage1, targetId, UserInfoConfig.getInstance().id, new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    updateIntimacy(v2TIMMessage.getTimestamp() * 1000L, response.intimacy);
                    collectReplyInfos(v2TIMMessage);
                    refreshMessage(v2TIMMessage);

                }

                @Override
                public void onError(int code, String desc) {
                    DebugLog.errorAndRecord(TAG, "插入礼物消息失败 code = " + code + "  s = " + desc, true);
                }
            });
        } else {
            collectReplyInfos(v2TIMMessage);

            refreshMessage(v2TIMMessage);
        }

    }


    /**
     * Puts the card at index 0 of the given list. When the peer is live and has live info, a live
     * invite, greeting the current user by nickname, is appended at the end of that list. With
     * update true the list is pushed to the view straight away; loadChatInfo passes messageList
     * itself, so the card lands above the messages already shown.
     */
    private void addUserInfoCard(List<Object> data, boolean update) {
        if (shouldShowUserInfoCard()) {
            hasSentUserInfoCard = true;
            DebugLog.debug(TAG, "插入一条用户资料卡消息");
            CustomUserInfoMessage gm = CustomUserInfoMessage.obtain(chatInfo);
            V2TIMMessage userInfoCardMessage = V2TIMManager.getMessageManager().createCustomMessage(GsonUtils.getInstance().toJson(gm).getBytes(), "资料卡", "GJ:Sess:UserInfoCustom".getBytes());
            data.add(0, userInfoCardMessage);

            if (chatInfo.isPlaying && chatInfo.liveInfo != null) {
                String txt = UserInfoConfig.getInstance().nickname + "你好啊，我正在直播，快来直播间找我聊天吧，等你～";
                CustomerMessage live = CustomerMessage.obtainLiveMessage(txt, chatInfo.vipLevel, chatInfo.mbId, String.valueOf(chatInfo.liveInfo.roomId), chatInfo.toUserInfo.toUid);
                V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(GsonUtils.getInstance().toJson(live).getBytes(), "直播消息", "GJ:TxtCustom".getBytes());
                data.add(v2TIMMessage);
            }

            if (update) {

                view.setMessages(data);
            }
        }
    }

    @Override
    public void showAutoGreet(AutoGreetContentBean m) {
        DebugLog.debug(TAG, "sendInputAutoGreetTextMessage() called with: bean = [" + m + "]");
        if (m != null && m.getText() != null) {
            String contact = m.getText().getContent();
            CustomerMessage customMessage = CustomerMessage.obtainTextOrImgMessage(true, contact, GsonUtils.getInstance().toJson(new TextMessageExtra("TxtMsg", m)));

            sendMessage(customMessage, true, m);
        }
    }

    @Override
    public void sendGif(ImageInfo2 info) {
        sendEmoticon(info.pic, info.md5, true);
    }

    @Override
    public void showUserStatus(String status, boolean userCard) {
        CustomerMessage gm = CustomerMessage.obtainTextOrImgMessage(true, status, GsonUtils.getInstance().toJson(new TextMessageExtra("CardMsg", null)));
        sendMessage(gm, userCard, null);
    }

    @Override
    public void sendImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        sendImage(path, true, null);
    }

    @Override
    public void loadChatInfo(boolean hasUpdate) {
        if (conversationType != Conversation.ConversationType.PRIVATE) {
            return;
        }
        MMKV mmkv = MmkvHelper.INSTANCE.getMmkvById(UserInfoConfig.getInstance().id);
        int momentId = mmkv.getInt(targetId + "momentId", 0);
        IMRepository.getInstance().getMomentDetail(targetId, momentId).observeOn(Schedulers.io()).doOnNext(info -> applyChatInfo(hasUpdate, info))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<UserRelationInfo>() {
                    @Override
                    public void onNext(UserRelationInfo info) {
                        ChatLocalStore.getInstance().saveAttentionState(view.getActivity(), targetId, info.isAttentionTogether);
                        chatInfo = info;
                        addUserInfoCard(messageList, true);
                        if (view != null) {
                            view.onChatInfoLoaded(chatInfo);
                            view.updateChatInfo(chatInfo, isIntimacyPositive(chatInfo.intimacy));
                            view.setIntimacy(info.intimacy);
                        }
                        // Saving the new moment id means the next load sends the latest id with
                        // the request.
                        if (chatInfo.toMomentInfo != null) {
                            mmkv.putInt(targetId + "momentId", chatInfo.toMomentInfo.momentId);
                            sendDynamicMessage(chatInfo.toMomentInfo);
                        }
                        // The relation notice is inserted only when relationStatus is -1, and at
                        // most once per peer uid, tracked in UserPrefs.
                        if (chatInfo.toUserInfo.relationStatus == -1
                                && !UserPrefs.getInstance().hasShownRelationTip(chatInfo.toUserInfo.toUid)) {
                            CustomNotifMessage message = CustomNotifMessage.obtainNone(AppUtils.getFormattedString(R.string.relation_tip));
                            insertNotifMessage(message);
                            UserPrefs.getInstance().markRelationTipShown(chatInfo.toUserInfo.toUid);
                        }
                    }
                });
    }

    @Override
    public void loadGifts() {
        if (conversationType != Conversation.ConversationType.PRIVATE) {
            return;
        }
        IMRepository.getInstance().getRoomGifts().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<LiveRoomGifts>() {
                    @Override
                    public void onNext(LiveRoomGifts gifts) {
                        roomGifts = gifts;
                        view.onGiftListLoaded();
                    }
                });
    }

    @Override
    public LiveRoomGifts getGifts() {
        return roomGifts;
    }

    @Override
    public void searchGif(String keyword, boolean isSearch) {
        Disposable disposable = this.searchDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.searchDisposable.dispose();
            this.searchDisposable = null;
        }
        if (keyword == null) {
            List<ImageInfo2> cached = searchResults;
            if (cached != null) {
                view.showEmoticons(cached, null);
                return;
            }
        }
        this.searchDisposable = IMRepository.getInstance().searchEmoji(keyword).subscribe(images -> onSearchResult(keyword, images), throwable -> {
            DebugLog.error("mmm", "throwable" + throwable.getMessage());
            if (isSearch) {
                AppUtils.showToastRes(R.string.search_failed);
            }
        });
    }

    @Override
    public void loadBalance() {
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            IMRepository.getInstance().getCoinBalance(0).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<AuthStatusInfo>() {
                        @Override
                        public void onNext(AuthStatusInfo mfBalanceBean) {
                            view.updateCoinBalance(mfBalanceBean.mfCoin);
                        }
                    });
        }
    }

    @Override
    public List<Object> getMessages() {
        return messageList;
    }

    @Override
    public void saveDraft(String inputMessage) {
        V2TIMManager.getConversationManager().setConversationDraft(String.format("c2c_%s", targetId), inputMessage, null);
    }

    @Override
    public void sendText(String content, boolean local) {
        sendTextMessage(content, local, false);
    }

    /**
     * Sends a text message with a "TxtMsg" extra and no greet; isQuickReply is passed through to
     * ChatHttpHelper.
     */
    public void sendTextMessage(String content, boolean local, boolean isQuickReply) {

        insertAndSend(CustomerMessage.obtainTextOrImgMessage(true, content, GsonUtils.getInstance().toJson(new TextMessageExtra("TxtMsg", null))), local, null, isQuickReply);

    }


    /**
     * 发送一条招呼（语音）
     */
    @Override
    public void sendAutoGreet(AutoGreetContentBean greet) {
        Audio audio = greet.getVoice();

        sendVoiceMessage(audio.getDuration(), audio.getPath(), true, greet);

    }

    @Override
    public void sendVoice(Long time, String path) {
        DebugLog.infoAndRecord(TAG, "sendVoiceMsg   time = " + time + "  path = " + path + "  mTargetId = " + targetId, true);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        sendVoiceMessage(time, path, true, null);
    }

    @Override
    public void onGiftSelected(LiveGift gift, String giftNum) {
        sendGift(gift, giftNum);
    }

    /**
     * Ignores fast double taps. When a next-unread user has been loaded, it opens that user's chat
     * and finishes the current activity; otherwise it does nothing.
     */
    public void openNextUnread(Activity context) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        IMUserInfo user = targetUser;
        if (user != null) {
            RongConversationActivity.launchWithUser(context, user, false, false);
            context.finish();
        }
    }

    @Override
    public void resendMessage(Object message) {
        Log2.print("重新发送消息：" + message);
        if (!ResendPolicy.canResend()) {
            AppUtils.showToastRes(R.string.resend_unavailable);
            return;
        }
        deleteMessage(message, false);
        List<Object> oldList = new ArrayList<>(messageList);
        oldList.remove(message);
        messageList = oldList;
        MessageContent content = ImMessageUtils.toMessageContent(message);
        if (content instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) content;
            resendTextOrCard(textMessage.getContent(), textMessage.getExtra());
        } else if (content instanceof CustomerMessage) {
            CustomerMessage customerMessage = (CustomerMessage) content;
            int type = customerMessage.type;
            if (type == -1) {
                resendTextOrCard(customerMessage.getExtra().msgInfo.content, customerMessage.getContent());
            } else if (type == -2) {
                sendParsedMessage(customerMessage.getExtra().msgInfo.content, null, customerMessage.getContent(), false);
            } else {
                CustomExtra extra = customerMessage.getExtra();
                sendMessage(content, true, extra != null ? extra.autoGreetContentBean : null);
            }
        }
        DebugLog.debugAndRecord("重新发送消息:", content.toString(), true);
    }

    @Override
    public void sendInviteMessage(CustomerMessage gm) {

        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(GsonUtils.getInstance().toJson(gm).getBytes());
        CustomMessageWrapper customMessageWrapper = new CustomMessageWrapper(2, null, null);
        MessageIntimacyKt.setLocalExtra(v2TIMMessage, customMessageWrapper);
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(v2TIMMessage, targetId, UserInfoConfig.getInstance().id, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                refreshMessage(v2TIMMessage);
            }

            @Override
            public void onError(int code, String desc) {
                DebugLog.errorAndRecord(TAG, "tim 插入系统家族邀请是吧 code = " + code + "  s = " + desc, true);
            }
        });
    }

    @Override
    public void updateFollowState(boolean follow, String userId) {
    }

    /**
     * 依次发送招呼语的文字、图片和语音
     *
     * @param autoGreetContentBean 招呼语
     */
    @Override
    public void removeAutoGreet(AutoGreetContentBean autoGreetContentBean) {
        // Sends each part of the greet on its own: text when it has a textId, image when it has a
        // mediaId, voice when it has both a mediaId and a local path. Each part is inserted
        // asynchronously, so rows appear in the order the SDK completes the inserts.
        DebugLog.debugAndRecord("TAG", "sendAutoGreetMessage() called with: bean = [" + autoGreetContentBean + "]", true);
        Txt txt = autoGreetContentBean.getText();
        if (txt != null && !TextUtils.isEmpty(txt.getTextId())) {
            showAutoGreet(autoGreetContentBean);
        }

        Audio image = autoGreetContentBean.getImage();
        if (image != null && !TextUtils.isEmpty(image.getMediaId()))//图片
        {
            sendAutoGreetImage(autoGreetContentBean);
        }

        Audio voice = autoGreetContentBean.getVoice();
        if (voice != null && !TextUtils.isEmpty(voice.getMediaId()) && !TextUtils.isEmpty(voice.getPath())) {
            sendAutoGreet(autoGreetContentBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(VoiceCallEvent dataUpdateEvent) {

        view.startVoiceCall();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ConfigFlag event) {
        DebugLog.error("mmmm", "前往充值界面");
        if (event.half) {
            view.showRechargeDialog();
        } else {
            String fullWebMDomain = WebConstants.getFullWebMDomain(WebConstants.GET_RECHARGE_LIST_URL);
            ARouter.getInstance().navigation(ChatNormalService.class).openWebPage(view.getActivity(), fullWebMDomain, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(TaskCenterEvent event) {
        DebugLog.error("mmmm", "前往任务中心h5");
        String fullWebMDomain = WebConstants.getFullWebMDomain(WebConstants.GET_TASK_CENTER_URL);
        ARouter.getInstance().navigation(ChatNormalService.class).openWebPage(view.getActivity(), fullWebMDomain, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonMessageEvent event) {
        String currentTargetId = this.targetId;
        if (currentTargetId != null) {
            V2TIMMessage message = event.message;
            if (message != null && currentTargetId.equals(message.getUserID())) {
                refreshMessage(event.message);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(AntiFraudEvent event) {
        DebugLog.error("mmmm", "前往防诈骗H5");
        ARouter.getInstance().navigation(ChatNormalService.class)
                .openWebPage(view.getActivity(), UserPrefs.getInstance().avoidCheatUrl, false);
    }

    /**
     * 送礼成功后的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftSendInfo giftSendInfo) {
        V2TIMMessage message = giftSendInfo.getMessage();
        if (!TextUtils.isEmpty(message.getUserID()) && message.getUserID().equals(targetId)) {
            onGiftSent(giftSendInfo.getGiftResponse(), giftSendInfo.getGift(), giftSendInfo.getGiftNum(), message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnSendMessageSuccessEvent event) {
        view.onMessageSent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(CallEvent callBackEvent) {
        DebugLog.error("mmmm", "回拨");
        if (callBackEvent.getCallType() == 0) {
            view.onVideoCallClick();
        } else {
            view.startVoiceCall();
        }
    }

    /**
     * 资料卡点击完善个人信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EditUserInfoEvent editUserInfo) {
        ARouter.getInstance().build("/chat/EditUserInfoActivity").navigation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VerifyEvent event) {
        if (AppUtils.isFastDoubleClick())
            return;


        RealPersonAuthHelper.INSTANCE.startRealVerify();
    }

    /**
     * 接收新消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessagePair customTipTypeMessage) {
        V2TIMMessage message = customTipTypeMessage.message;
        if (TextUtils.isEmpty(message.getMsgID())) {
            return;
        }
        if (!targetId.equals(message.getUserID())) {
            return; //滤掉不是这个会话的消息
        }
        MessageContent content = ConversationUtilsKt.toCustomMessageContent(message);
        onNewMessage(message, message.getUserID(), content);//新消息加载到当前列表
        AppUtils.postDelayed(() -> markMessageRead(message), message.isExcludedFromUnreadCount() ? 500L : 0L);//标记已读

        if (MessageTypeChecks.isGiftEffectContent(content)) {
            view.onGiftMessageReceived(content, message.getUserID());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioMessageEvent event) {
        V2TIMMessage message = event.message;
        if (!TextUtils.isEmpty(targetId) && targetId.equals(message.getUserID())) {
            refreshMessage(message);
            MessageContent content = ConversationUtilsKt.toCustomMessageContent(message);

            if (content instanceof CustomerMessage) {
                CustomExtra customExtra = ((CustomerMessage) content).getExtra();
                if (customExtra.intimacy != null && customExtra.intimacy > 0 && customExtra.intimacyLevel > 0) {
                    view.updateIntimacyLevel(new IntimacyEntity(targetId, customExtra.intimacy, customExtra.intimacyLevel, customExtra.levelName, customExtra.nextIntimacy), isIntimacyPositive(1), true);

                }
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(VideoCallEvent customTipTypeMessage) {

        view.onVideoCallClick();

    }


    @Override
    public void loadActivities() {
        if (conversationType == Conversation.ConversationType.PRIVATE && !AppConfig.getInstance().isCheckMode()) {
            ChatListCache.getInstance().fetchList(view.getLifecycleOwner(), list -> onTopChatsLoaded(list));
        }
    }

    @Override
    public void setTargetId(String targetId) {
        this.targetId = targetId;

        if (OfficialConversationProvider.getTargetId().equals(this.targetId)) {
            this.conversationType = OfficialConversationProvider.getTYPE();
        } else if (SystemConversationProvider.getTargetId().equals(this.targetId)) {
            this.conversationType = SystemConversationProvider.getTYPE();
        }
        if (conversationType != Conversation.ConversationType.PRIVATE) {

            view.setInputVisible(false);
        } else {

            view.setInputVisible(true);
        }


    }

    @Override
    public void sendGreet() {
        Log.d("TAG", "getAutoGreetContent() called");
        IMRepository.getInstance().getAutoGreetContent().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<AutoGreetContentBean>() {
                    @Override
                    public void onNext(AutoGreetContentBean result) {
                        view.showAutoGreetDialog(result);
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        if (e.getCode() == 60003) {
                            view.showVerifyDialog();
                            return false;
                        }
                        return true;
                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        EventBus.getDefault().register(this);
        ((ObservableSubscribeProxy<SendResult>) SendResultRelay.getInstance().asObservable().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))).subscribe(this::onChatResult);
        ChatPayDialog.balanceObservable().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY))).subscribe(this::onCoinBalanceUpdated);


    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        view.getLifecycleOwner().getLifecycle().removeObserver(this);
        EventBus.getDefault().unregister(this);
    }

    public void loadMessages(boolean fetchNewMessage) {

        if (!fetchNewMessage && isHistoryEnd) {
            view.finishRefresh();
        } else {
            if (fetchNewMessage) {
                messageList.clear();
                view.setMessages(messageList);
                unreadIndex = -1;
                lastMessage = null;
                isHistoryEnd = false;
            }
            if (isHistoryLoading) {
                return;
            }
            isHistoryLoading = true;
            view.startRefreshing();

            V2TIMManager.getMessageManager().getC2CHistoryMessageList(targetId, PAGE_SIZE, lastMessage, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {

                    if (fetchNewMessage) {
                        messageList.clear();
                    }
                    // The SDK returns newest first, so the last element becomes the cursor for the
                    // next older page and the page is then reversed to oldest first. A full page
                    // of 20 keeps paging open; a page of 7 marks the end.
                    isHistoryEnd = v2TIMMessages.size() < PAGE_SIZE;//最后一页了

                    if (v2TIMMessages.size() > 0)
                        lastMessage = v2TIMMessages.get(v2TIMMessages.size() - 1);
                    Collections.reverse(v2TIMMessages);
                    for (V2TIMMessage v2TIMMessage : v2TIMMessages) {

                        collectReplyInfos(v2TIMMessage);
                    }
                    isHistoryLoading = false;
                    view.finishRefresh();

                    // In check mode only our own messages are kept and paging stops after this
                    // page.
                    if (!AppConfig.getInstance().isCheckMode()) {

                        onHistoryLoaded(v2TIMMessages, fetchNewMessage, false);
                    } else {
                        isHistoryEnd = true; //后续禁止加载
                        ArrayList<Object> filterMessages = new ArrayList<>();
                        for (V2TIMMessage v2TIMMessage : v2TIMMessages) {
                            if (v2TIMMessage.isSelf())
                                filterMessages.add(v2TIMMessage);
                        }
                        onHistoryLoaded(filterMessages, fetchNewMessage, false);
                    }
                    if (fetchNewMessage) {
                        view.scrollToBottom();
                    }

                }

                @Override
                public void onError(int code, String desc) {
                    isHistoryLoading = false;
                    DebugLog.errorAndRecord(TAG, "getHistoryMessageList error code: " + code + " ,msg: " + desc, true);
                }
            });
        }
    }


    /**
     * 将未读消息标记为已读
     */
    public void setHasUnread(boolean hasUnread) {

        // When there are unread messages, marks the whole conversation read and reports success or
        // failure to the view.
        if (hasUnread) {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(targetId, new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    view.onMarkRead(false);
                }

                @Override
                public void onSuccess() {
                    view.onMarkRead(true);
                }
            });
        }
    }


    public void clearUnread() {
        // Marks the whole conversation read without telling the view; only a failure is logged.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(targetId, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                DebugLog.errorAndRecord(TAG, "私聊退出标记已读失败" + code + "," + desc, true);
            }

            @Override
            public void onSuccess() {

            }
        });
    }


    @Override
    public UserRelationInfo getChatInfo() {
        return chatInfo;
    }

    @Override
    public void showError(String url) {
        insertNotifMessage(CustomNotifMessage.obtainRechargeTask(url));

    }

    @Override
    public HashMap<String, ReplyMsgInfo> getReplyMsgMap() {
        return replyMsgInfos;
    }

    @Override
    public void sendVoiceGreet(AutoGreetContentBean result) {
        Log.d("TAG", "downloadAutoGreetAudio() called with: bean = [" + result + "]");
        AutoGreetAudioLoader.loadAutoGreetAudio(result).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY))).subscribe(medias -> onAutoGreetAudioReady(result, medias), e -> onAutoGreetAudioFailed(result, e));

    }


    @Override
    public void sendCardMessage() {
        IMUserInfo imUserInfo = view.getTargetUserInfo();
        if (imUserInfo == null) return;
        int cardIntimacy = 1000;
        if (chatInfo != null) {
            cardIntimacy = chatInfo.cardIntimacy;
        }
        if (!AppConfig.getInstance().isCheckMode() && imUserInfo.intimacy < cardIntimacy) {
            view.showCardIntimacyTip(cardIntimacy);
        } else {
            view.showCardPayDialog(imUserInfo.headPic);
        }

    }

    public void loadConversationList() {

        ConversationListProvider conversationListProvider = new ConversationListProvider();
        conversationListProvider.queryTargetInfo(targetId).subscribeOn(Schedulers.io())
                .flatMap(imUserInfo -> conversationListProvider.loadUserInfo(imUserInfo))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTargetUserLoaded, throwable -> DebugLog.error(TAG, "load next unread user fail: " + throwable.getMessage()));
    }

    public boolean hasSentMessage(String userId) {

        IMUserInfo imUserInfo = AppDatabase.getInstance().getVoiceDao().findByUid(userId);

        return imUserInfo != null && imUserInfo.isSend == 1;

    }

    @Override
    public int calculateIntimacyIncrease(String userId, int addedIntimacy, int totalIntimacy) {
        if (!MFConfig.getInstance().openCardMsg) {
            return 0;
        }
        IMUserInfoDao imUserInfoDao = AppDatabase.getInstance().getVoiceDao();
        IMUserInfo imUserInfo = imUserInfoDao.findByUid(userId);
        if (imUserInfo != null && imUserInfo.isShowIntimacy() && totalIntimacy >= cardMsgThreshold) {
            int result = imUserInfoDao.updateShowIntimacy(userId, 1);
            insertNotifMessage(CustomNotifMessage.obtainNone(AppUtils.getFormattedString(R.string.intimacy_to, cardMsgThreshold)));
            return result;
        }
        return 0;
    }

    public void markSent(String toUid) {
        // Sets isSend to 1 for the uid, so hasSentMessage returns true for it afterwards.
        AppDatabase appDatabase = AppDatabase.getInstance();
        appDatabase.getVoiceDao().updateSend(toUid, 1);
    }

}
