package app.im.tim;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.lormedex.calridex.tools.text.StringUtils;
import com.calridex.audiochat.onevone.fragment.VideoCallRunningFragment;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.model.GiftEffectBean;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.basemodule.prefs.UserPrefs2;
import com.gj.basemodule.utils.TimeUtils;
import com.gj.rong.conversations.ConversationUtilsKt;
import com.gj.rong.conversations.provider.SystemConversationProvider;
import com.gj.rong.conversations.provider.UserInfosUpdater;
import com.gj.rong.fragment.RongConversationFragment;
import com.gj.rong.message.CustomCallMessage;
import com.gj.rong.message.CustomNotifMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.message.MessageTypeChecks;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.GiftInfo;
import com.gj.rong.model.ImConnectionState;
import com.gj.rong.model.MsgUserInfo;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.room.ChatRoomManager;
import com.gj.rong.room.message.RoomHideMessage;
import com.gj.rong.room.message.RoomNotifyExtra;
import com.gj.rong.room.message.RoomNotifyMessage;
import com.gj.rong.utils.ImMessageUtils;
import com.zenlemex.login.model.MFConfig;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import com.lormedex.calridex.R;
import chat.intimacy.MessageIntimacyKt;
import app.chat.model.AudioMessageEvent;
import app.chat.model.ChatModelObject;
import app.chat.model.CommonMessageEvent;
import app.chat.model.ConversationsUpdatedEvent;
import app.im.chat.model.ExitGroupEvent;
import app.im.chat.model.GroupKickedEvent;
import app.chat.model.MessagePair;
import app.im.chat.model.NewMessageEvent;
import app.chat.model.SessionCounter;
import app.im.tim.callback.ImEventListener;
import app.im.tim.callback.ImLoginCallback;
import io.reactivex.schedulers.Schedulers;
import image.loader.log.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.GsonUtils;

/**
 * Singleton over the Tencent IM SDK. SDK callbacks are forwarded to the static ImEventListener
 * list and to EventBus, and they also update the group ids held in UserInfoConfig and UserPrefs2.
 */
public class TimDelegate {
    private static final String logTag = "TimDelegate";
    private static final TimDelegate instance = new TimDelegate();
    
    private UserInfosUpdater userInfosUpdater = new UserInfosUpdater();//用来更新用户信息
    private static Context appContext;
    /**
     * A Handler built with no Looper binds to the thread that creates the instance, here whichever
     * thread first loads this class. That thread must have a Looper, and every delayed post below
     * runs on it.
     */
    private Handler handler = new Handler();
    /**
     * Once this is true, insertExternalContactWarning returns at its first check for the rest of
     * the process, because nothing shown sets it back to false.
     */
    private boolean antiFraudSent = false;
    
    public static TimDelegate getInstance() {
        return instance;
    }
    
    
    public static Context getContext() {
        return appContext;
    }
    
    /**
     * Plain ArrayList with no locking. The SDK callbacks below iterate it, so add and remove calls
     * that can overlap a callback risk a concurrent modification.
     */
    private static List<ImEventListener> imEventListeners = new ArrayList<>();
    
    /**
     * 初始化
     */
    public static void initTim(Context context, int sdkAppId) {
        DebugLog.debug(logTag, "timInit appid:" + sdkAppId);
        // Stored before initSDK so getContext already returns it while the SDK is starting.
        appContext = context;
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(5);
        V2TIMManager.getInstance().initSDK(context, sdkAppId, config, new V2TIMSDKListener() {
            @Override
            public void onConnectFailed(int i, String s) {
                DebugLog.error(logTag, "timInit onConnectFailed code:" + i + ",msg:" + s, true);
                // Same state value that a failed login sets in loginTim.
                ImConnectionState.Holder.INSTANCE.setState(7);
                for (ImEventListener listener : imEventListeners) {
                    listener.onError(i, s);
                }
            }
            
            @Override
            public void onConnectSuccess() {
                DebugLog.debug(logTag, "timInit onConnectSuccess", true);
                ImConnectionState.Holder.INSTANCE.setState(3);
                for (ImEventListener listener : imEventListeners) {
                    listener.onConnected();
                }
            }
            
            @Override
            public void onConnecting() {
                DebugLog.debug(logTag, "timInit onConnecting");
                ImConnectionState.Holder.INSTANCE.setState(1);
            }
    
            @Override
            public void onKickedOffline() {
                super.onKickedOffline();
                // 被踢后发送广播
                Intent intent = new Intent("action_user_offline");
                intent.setPackage(AppUtils.getPackageName());
                AppUtils.getApplicationContext().sendBroadcast(intent);
            }
        });
        // Each call adds another group and message listener, so initTim should run once per
        // process. A second run would handle every incoming message twice.
        registerGroupListener();
        registerConversationListener();
        addSimpleMsgListener2(null);
        addAdvancedMsgListener2(null);
    }


    /**
     * 登录
     */
    public static void loginTim(ImLoginCallback callback) {
        String userSig = MFConfig.getInstance().userSig;
        // With no userSig this returns without calling either callback method, so a caller waiting
        // on the callback never hears back.
        if (TextUtils.isEmpty(userSig)) {
            return;
        }
        DebugLog.debug(logTag, "timLogin: userSig loaded", true);
        String userId = UserInfoConfig.getInstance().id;
        DebugLog.debug(logTag, "timLogin:" + userId, true);
        V2TIMManager.getInstance().login(userId, userSig, new ImLoginCallback() {
            @Override
            public void onError(int code, @Nullable String desc) {
                DebugLog.error(logTag, "timLogin error code:" + code + ",msg:" + desc, true);
                ImConnectionState.Holder.INSTANCE.setState(7);
                // Only these four codes show the restart toast. Every failure still reaches the
                // listeners and the callback.
                if(code == 6017 || code == 6026 ||  code == 6206 || code == 70001){
                    AppUtils.showTextToast("token无效，请重启APP恢复");
                }
                for (ImEventListener listener : imEventListeners) {
                    listener.onError(code, desc);
                }
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
            
            @Override
            public void onSuccess() {
                DebugLog.debug(logTag, "timLogin success", true);
                ImConnectionState.Holder.INSTANCE.setState(3);
                //获取未读数，会把总未读数发出去
                refreshTotalUnreadCount();
                for (ImEventListener listener : imEventListeners) {
                    listener.onConnected();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        
        
    }
    
    public static void logoutTim(V2TIMCallback logoutCallback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onError(int code, @Nullable String desc) {
                DebugLog.error(logTag, "logout error code:" + code + ",msg:" + desc, true);
                if (logoutCallback != null) {
                    logoutCallback.onError(code, desc);
                }
            }
            
            @Override
            public void onSuccess() {
                DebugLog.debug(logTag, "logout success", true);
                if (logoutCallback != null) {
                    logoutCallback.onSuccess();
                }
            }
        });
        
        
    }

    /**
     * Reached from onSyncServerFinish and from onMemberEnter when the logged-in user joins a
     * group.
     */
    static void syncGroups() {
        syncCurrentGroups(); // 只同步当前群组
    }

    /**
     * 同步当前群组的历史消息
     */
    private static void syncCurrentGroups() {
        String mainGroupId = UserInfoConfig.getInstance().fid;
        String touristGroupId = UserInfoConfig.getInstance().guestFid;
        // 同步主群组数据
        if(isValidGroupId(mainGroupId) && !syncingGroupIds.contains(mainGroupId)) {
            syncGroupHistory(mainGroupId);
            syncingGroupIds.add(mainGroupId);
        }
        
        // 同步游客群数据
        if(isValidGroupId(touristGroupId) && !syncingGroupIds.contains(touristGroupId)) {
            syncGroupHistory(touristGroupId);
            syncingGroupIds.add(touristGroupId);
        }
    }

    /**
     * 同步指定群组的历史消息
     */
    private static void syncGroupHistory(String groupId) {
        DebugLog.debug(logTag, String.format("开始同步群组消息: %s", groupId));

        // 同步数量
        int count = 20;
        // A null last message asks for the newest messages. The result list is only logged here.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupId, count, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                DebugLog.debug(logTag, String.format("同步群组消息成功: %s, 消息数: %d", groupId, v2TIMMessages != null ? v2TIMMessages.size() : 0));
            }

            @Override
            public void onError(int code, String desc) {
                DebugLog.error(logTag, String.format("同步群组消息失败: %s, code: %d, desc: %s", groupId, code, desc));
                // 失败时移出同步状态
                syncingGroupIds.remove(groupId);
            }
        });
    }

    // 验证群组ID是否有效
    private static boolean isValidGroupId(String groupId) {
        // "0" counts as no group. A kick writes "0" into fid, so a group the user was kicked from
        // is never synced.
        return !TextUtils.isEmpty(groupId) && !"0".equals(groupId);
    }
    
    // 添加一个Set来跟踪正在同步的群组
    private static final Set<String> syncingGroupIds = Collections.synchronizedSet(new HashSet<>());
    
    public static void refreshTotalUnreadCount() {
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long totalUnreadCount) {
                DebugLog.debug(logTag, "getTotalUnreadMessageCount onSuccess:" + totalUnreadCount, true);
                // intValue narrows the long count. The sticky post below lets subscribers that
                // register later still receive the latest total.
                SessionCounter.sessionTotal = totalUnreadCount.intValue();
                EventBus.getDefault().postSticky(new SessionCounter(SessionCounter.sessionTotal));
            }
            
            @Override
            public void onError(int code, String desc) {
                DebugLog.error(logTag, "getTotalUnreadMessageCount error code:" + code + ",msg:" + desc, true);
            }
        });
    }
    
    public static void removeIMEventListener(ImEventListener l) {
        DebugLog.warn(logTag, "removeIMEventListener:" + imEventListeners.size() + "|l:" + l, true);
        // A null argument removes every listener, not just one.
        if (l == null) {
            imEventListeners.clear();
        } else {
            imEventListeners.remove(l);
        }
    }
    
    public static void addIMEventListener(ImEventListener l) {
        DebugLog.debug(logTag, "addIMEventListener:" + imEventListeners.size() + "|l:" + l, true);
        if (l != null && !imEventListeners.contains(l)) {
            imEventListeners.add(l);
        }
    }
    
    public static void registerConversationListener() {
        V2TIMManager.getConversationManager().setConversationListener(new V2TIMConversationListener() {
            @Override
            public void onSyncServerStart() {
                DebugLog.debug(logTag, "setConversationListener onSyncServerStart");
            }
            
            @Override
            public void onSyncServerFinish() {
                // Set before syncGroups and the listeners run. In check mode, conversation events
                // are dropped until this flag is true, and nothing shown resets it.
                syncFinished = true;
                syncGroups();
                DebugLog.debug(logTag, "setConversationListener onSyncServerFinish");
                for (ImEventListener listener : imEventListeners) {
                    listener.onSyncFinished();
                }
                EventBus.getDefault().post(new ChatModelObject());
            }
            
            @Override
            public void onSyncServerFailed() {
                DebugLog.debug(logTag, "setConversationListener onSyncServerFailed", true);
            }
            
            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                DebugLog.debug(logTag, "setConversationListener onNewConversation" + conversationList.size(), true);
                if (AppConfig.getInstance().isCheckMode() && !syncFinished) {
                    return;
                }
                ArrayList<V2TIMConversation> v2TIMConversations = new ArrayList<>(conversationList);
                // Sorted ascending by order key. If several Public groups arrive together, the one
                // with the largest order key is written last and its id wins.
                Collections.sort(v2TIMConversations, (v1, v2) -> Long.compare(v1.getOrderKey(), v2.getOrderKey()));
                for (int i = 0; i < v2TIMConversations.size(); i++) {
                    V2TIMConversation v2TIMConversation = v2TIMConversations.get(i);
                    if ("Public".equals(v2TIMConversation.getGroupType())) {
                        DebugLog.info("yyyyyyy",UserInfoConfig.getInstance().fid + " -- " + UserInfoConfig.getInstance().guestFid + " 111  " + v2TIMConversation.getGroupID());
                        // && binds tighter than ||, so a known main group OR this group being the
                        // guest group makes it the tourist group. Otherwise it is adopted as the
                        // main group. Example: fid "0", guestFid "g1", group "g2" sets fid to
                        // "g2". With fid "f1", group "g2" is stored as the tourist id.
                        if(!TextUtils.isEmpty(UserInfoConfig.getInstance().fid) && !"0".equals(UserInfoConfig.getInstance().fid) ||
                                v2TIMConversation.getGroupID().equals(UserInfoConfig.getInstance().guestFid)) {
                            UserPrefs2.setTouristId(v2TIMConversation.getGroupID());
                        } else {
                            UserInfoConfig.getInstance().fid = v2TIMConversation.getGroupID();
                        }
                    }
                }
                // The event and the listeners get the list in SDK order. The sorted copy above
                // only decides the group ids. onConversationChanged, in contrast, passes its
                // sorted copy on.
                EventBus.getDefault().post(new ConversationsUpdatedEvent(conversationList, true));
                for (ImEventListener listener : imEventListeners) {
                    listener.onRefreshConversation(conversationList);
                }
            }
            
            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                DebugLog.debug(logTag, "setConversationListener onConversationChanged");
                if (AppConfig.getInstance().isCheckMode() && !syncFinished) {
                    return;
                }
                ArrayList<V2TIMConversation> v2TIMConversations = new ArrayList<>(conversationList);
                Collections.sort(v2TIMConversations, (v1, v2) -> Long.compare(v1.getOrderKey(), v2.getOrderKey()));
                EventBus.getDefault().post(new ConversationsUpdatedEvent(v2TIMConversations, false));
                for (ImEventListener listener : imEventListeners) {
                    listener.onRefreshConversation(v2TIMConversations);
                }
            }
            
            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                DebugLog.debug(logTag, "setConversationListener onTotalUnreadMessageCountChanged:" + totalUnreadCount, true);
                SessionCounter.sessionTotal = (int) totalUnreadCount;
                EventBus.getDefault().postSticky(new SessionCounter(SessionCounter.sessionTotal));
            }
        });
    }
    
    public static void registerGroupListener() {
        V2TIMManager.getInstance().addGroupListener(new V2TIMGroupListener() {
            @Override
            public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
                // 自己进群后同步群消息
                for (V2TIMGroupMemberInfo memberInfo : memberList) {
                    // One matching member is enough. syncGroups then skips groups that are already
                    // synced.
                    if (memberInfo.getUserID().equals(V2TIMManager.getInstance().getLoginUser())) {
                        syncGroups();
                        break;
                    }
                }
            }
    
            @Override
            public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser,
                                       List<V2TIMGroupMemberInfo> memberList) {
                // 被踢出群
                if (groupID.equals(UserInfoConfig.getInstance().fid)
                    || groupID.equals(UserInfoConfig.getInstance().guestFid)) {
                    for (int i = 0; i < memberList.size(); i++) {
                        if (memberList.get(i).getUserID().equals(UserInfoConfig.getInstance().id)) {
                            ChatRoomManager.getInstance().exitRoom(groupID, null);
                            // 主群被踢情况
                            if(UserInfoConfig.getInstance().isFid(groupID)) {
                                // 房间主群被踢
                                UserInfoConfig.getInstance().fid = "0";
                            } else {
                                // 游客群被踢
                                UserPrefs2.resetTouristId();
                            }
                            // GroupKickedEvent is posted before ExitGroupEvent. Subscribers that
                            // handle both see them in that order.
                            EventBus.getDefault().post(new GroupKickedEvent(groupID));
                            EventBus.getDefault().post(new ExitGroupEvent(groupID));
                        }
                    }
                }
                
            }
        });
    }
    
    public static void addSimpleMsgListener2(V2TIMSimpleMsgListener l) {
        V2TIMManager.getInstance().addSimpleMsgListener(new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
                DebugLog.debug(logTag, "onRecvC2CTextMessage text:" + text);
            }
            
            @Override
            public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
                DebugLog.debug(logTag, "onRecvC2CTextMessage customData:" + customData);
                // 单聊自定义消息
            }
            
            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                DebugLog.debug(logTag, "onRecvGroupTextMessage text:" + text);
            }
            
            @Override
            public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
                DebugLog.debug(logTag, "onRecvGroupCustomMessage customData:" + customData);
            }
        });
    }
    
    public static void addAdvancedMsgListener2(V2TIMAdvancedMsgListener l) {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage v2TIMMessage) {
                // 收到消息
                if(v2TIMMessage.getCustomElem() != null) {
                    DebugLog.debug(logTag, "onRecvNewMessage v2TIMMessage:" + new String(v2TIMMessage.getCustomElem().getData()));
                }
                // In check mode, only messages from the system conversation target get past this
                // point. Every other message, group messages included, is dropped before any event
                // is posted.
                if (AppConfig.getInstance().isCheckMode()) {
                    if (!SystemConversationProvider.getTargetId().equals(v2TIMMessage.getUserID())) {
                        return;
                    }
                }

                if (!TextUtils.isEmpty(v2TIMMessage.getGroupID())) {
                    MessageContent roomMessageContent = ConversationUtilsKt.toRoomMessageContent(v2TIMMessage);
                    if (roomMessageContent instanceof RoomHideMessage) {
                        // 隐身房间
                        RoomNotifyExtra roomNotifyExtra = ((RoomHideMessage) roomMessageContent).extra;
                        // Only type 4 addressed to the current user shows its text as a toast.
                        // Other hide-message types are ignored.
                        if (roomNotifyExtra.messageType == 4
                                && UserInfoConfig.getInstance().id.equals(roomNotifyExtra.toUid)) {
                            AppUtils.showTextToast(roomNotifyExtra.msg);
                        }
                    } else if (roomMessageContent instanceof RoomNotifyMessage) {
                        RoomNotifyExtra roomNotifyExtra = ((RoomNotifyMessage) roomMessageContent).extra;
                        if (UserInfoConfig.getInstance().id.equals(roomNotifyExtra.uid)) {
                            // Type 1 makes this group the main group and type 7 records it as the
                            // tourist group, but only for notices about the current user.
                            if (roomNotifyExtra.messageType == 1) {
                                UserInfoConfig.getInstance().fid = v2TIMMessage.getGroupID();
                                // If the new main group is also the stored guest group, the
                                // tourist id is cleared so one group is not held in both roles.
                                if (UserInfoConfig.getInstance().isFid(UserInfoConfig.getInstance().guestFid)) {
                                    UserPrefs2.resetTouristId();
                                }
                            } else if (roomNotifyExtra.messageType == 7) {
                                UserPrefs2.setTouristId(v2TIMMessage.getGroupID());
                            }
                        }
                    }
                }

                // Messages the user sent skip MessagePair, the notice and the user-info update,
                // but still get NewMessageEvent below.
                if (!v2TIMMessage.isSelf()) {
                    ChatRoomManager.getInstance().onNewMessage(v2TIMMessage);
                    MessageContent messageContent = ConversationUtilsKt.toCustomMessageContent(v2TIMMessage);
                    EventBus.getDefault().post(new MessagePair(v2TIMMessage, messageContent));
                    ConversationUtilsKt.showMessageNotice(v2TIMMessage);
                    if (ConversationUtilsKt.isPrivateMessage(v2TIMMessage)) {//只有私聊，才更新用户信息
                        getInstance().userInfosUpdater.updateUserInfoFromMessage(v2TIMMessage, MessageIntimacyKt.getIntimacy(ConversationUtilsKt.toCustomMessageContent(v2TIMMessage), v2TIMMessage.getUserID()));
                    }
                }

                EventBus.getDefault().post(new NewMessageEvent(v2TIMMessage));//所有消息
                // The tip inserts and gift recording run 100 ms later on the handler's thread,
                // outside the SDK callback. Call-cancel tips are checked for the user's own
                // messages too.
                TimDelegate.getInstance().handler.postDelayed(
                        () -> {
                            if (!v2TIMMessage.isSelf()) {
                                TimDelegate.getInstance().insertCardMsgTips(v2TIMMessage);
                                TimDelegate.getInstance().filterGiftMessage2(v2TIMMessage);
                                TimDelegate.getInstance().insertExternalContactWarning(v2TIMMessage);
                            }
                            TimDelegate.getInstance().insertCallCancelTips(v2TIMMessage);
                        }
                        , 100
                );

            }

            @Override
            public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
                DebugLog.debug(logTag, "onRecvC2CReadReceipt");
                // 单聊已读回执
            }

            @Override
            public void onRecvMessageModified(V2TIMMessage v2TIMMessage) {
                DebugLog.debug(logTag, "onRecvMessageModified");
                // 收到消息修改
            }
            
            @Override
            public void onRecvMessageRevoked(String msgID) {
                DebugLog.debug(logTag, "onRecvMessageRevoked msgID:" + msgID);
                // 收到消息撤回
            }
        });
        
    }
    
    /**
     * Public and static. Read by the conversation listener to hold back events in check mode until
     * the first server sync ends.
     */
    public static boolean syncFinished = false;

    /**
     * 插入通话取消提示（历史消息）
     */
    private void insertCallCancelTips(V2TIMMessage v2TIMMessage) {
        MessageContent messageContent = ImMessageUtils.toMessageContent(v2TIMMessage);
        if (!(messageContent instanceof CustomCallMessage)) {
            return;
        }
        CustomCallMessage customMessage = (CustomCallMessage) messageContent;
        // Matched on the displayed text, so only cancel messages whose content holds this phrase
        // get a tip.
        if (!customMessage.content.contains("对方已取消")) {
            return;
        }
        // The tip shows the time it was inserted, not the time of the call.
        CustomNotifMessage customNotifMessage = CustomNotifMessage.obtainHistoryCallTips(AppUtils.getFormattedString(R.string.callHistoryTips, TimeUtils.formatTime(System.currentTimeMillis(), TimeUtils.TIME_FORMAT)), customMessage.extra.msgInfo.logType);
        String customNotifString0 = GsonUtils.getInstance().toJson(customNotifMessage);
        // All three local tips use this same extension bytes value. The empty description differs
        // from the "防诈骗" used by the other two.
        V2TIMMessage customMessage2 = V2TIMManager.getMessageManager().createCustomMessage(customNotifString0.getBytes(), "", "GJ:Sess:TxtCustom".getBytes());
        // Keeps the conversation preview on the real last message instead of this local tip.
        customMessage2.setExcludedFromLastMessage(true);
        // Writes only to local storage in the sender's C2C conversation. Nothing is sent to the
        // server or the peer.
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(customMessage2, v2TIMMessage.getUserID(), v2TIMMessage.getSender(), new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage4) {
                DebugLog.info("mmmm", "tim 插入通话消息成功", true);
                EventBus.getDefault().post(new AudioMessageEvent(v2TIMMessage4));
                MessageContent messageContent = ConversationUtilsKt.toCustomMessageContent(v2TIMMessage4);
                EventBus.getDefault().post(new MessagePair(v2TIMMessage4, messageContent));
            }

            @Override
            public void onError(int code, String desc) {
                DebugLog.error("mmmm", "tim 插入通话消息失败code = " + code + "  s = " + desc, true);
            }
        });
        
    }

    /**
     * 插入名片提示
     */
    private void insertCardMsgTips(V2TIMMessage v2TIMMessage) {
        MessageContent messageContent = ImMessageUtils.toMessageContent(v2TIMMessage);
        if(messageContent instanceof CustomerMessage){
            CustomExtra extra = ((CustomerMessage) messageContent).getExtra();
            if(extra != null && TextUtils.equals("CardMsg", extra.msgCat)){
                // 名片消息
                CustomNotifMessage customNotifMessage = CustomNotifMessage.obtainBilkTips(MFConfig.getInstance().cardMsgNotice);
                String customNotifString0 = GsonUtils.getInstance().toJson(customNotifMessage);
                V2TIMMessage customMessage = V2TIMManager.getMessageManager().createCustomMessage(customNotifString0.getBytes(), "防诈骗",  "GJ:Sess:TxtCustom".getBytes());
                customMessage.setExcludedFromLastMessage(true);
                V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(customMessage, v2TIMMessage.getUserID(), v2TIMMessage.getSender(), new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage4) {
                        // Posts the message built above, not the stored copy handed to onSuccess.
                        EventBus.getDefault().post(new CommonMessageEvent(customMessage));
                        DebugLog.error("mmm","插入防诈骗消息成功");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        DebugLog.error("mmm","插入防诈骗消息失败");
                    }
                });
            }
        }
    }

    private void filterGiftMessage2(V2TIMMessage v2TIMMessage) {
        if (MessageTypeChecks.isGiftEffectMessage(v2TIMMessage)) {
            // Both static ids are dereferenced, so they must be non-null. No record is kept when
            // the user is viewing that chat or is in a call with the sender.
            if ((RongConversationFragment.currentConversationId).equals(v2TIMMessage.getUserID()) ||
                    (VideoCallRunningFragment.callingUserId).equals(v2TIMMessage.getUserID())) {
                return;
            }
            CustomerMessage messageContent = (CustomerMessage) ImMessageUtils.toMessageContent(v2TIMMessage);
            GiftInfo gift = messageContent.getExtra().gift;
            List<GiftEffectBean> effectBeans = new ArrayList<>();
            // SDK timestamps are in seconds and are scaled to milliseconds. Example: 100 s becomes
            // 100000, and emperor effects get 100001, 100002 and so on.
            GiftEffectBean effectBean = createGiftRecord(v2TIMMessage.getUserID(),messageContent, v2TIMMessage.getTimestamp() * 1000L);//礼物消息本身的效果
            effectBeans.add(effectBean);
            if (gift.androidEmperorEffect != null) { //皇帝动画效果
                int i = 1;
                for (String EmperorEffect : gift.androidEmperorEffect) {
                    GiftEffectBean info = createEmperorGiftRecord(v2TIMMessage.getUserID(),messageContent, v2TIMMessage.getTimestamp() * 1000L + i, EmperorEffect); //每一条时间加 1 毫秒，保证各不相同
                    effectBeans.add(info);
                    i++;
                }
            }
            Log.d(logTag, "filterGiftMessage() called with: giftEffectBeans = [" + effectBeans.size() + "]");
            // Insert runs on the io scheduler. The subscription is not kept and errors are not
            // handled.
            AppDatabase.getInstance().getGiftEffectDao().insert(effectBeans.toArray(new GiftEffectBean[effectBeans.size()]))
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }


    /**
     * 构建礼物效果的Bean对象
     */
    private GiftEffectBean createGiftRecord(String targetId, CustomerMessage cmsg, long timestamp) {
        GiftInfo gift = cmsg.getExtra().gift;
        MsgUserInfo user = cmsg.getUser();
        // An empty or null androidEffect falls back to androidVapEffect, which may itself be null.
        String effectUrl = gift.androidEffect != null && !gift.androidEffect.isEmpty() ? gift.androidEffect : gift.androidVapEffect;
        return new GiftEffectBean(targetId,
                gift.num,
                effectUrl,
                gift.comboNum,
                gift.id,gift.name, gift.price, gift.imgPreview,
                user.id, user.name, user.icon,
                "", "", timestamp, gift.showType);
    }

    private GiftEffectBean createEmperorGiftRecord(String targetId, CustomerMessage cmsg, long timestamp, String url) {
        GiftInfo gift = cmsg.getExtra().gift;
        MsgUserInfo user = cmsg.getUser();
        return new GiftEffectBean(targetId,
                "1",
                url,
                gift.comboNum,
                gift.id, gift.name, gift.price, gift.imgPreview,
                user.id, user.name, user.icon,
                 "", "", timestamp, gift.showType);
    }

    /**
     * 插入外联系方式防诈骗提示
     */
    public void insertExternalContactWarning(V2TIMMessage v2TIMMessage) {
        MessageContent messageContent = ImMessageUtils.toMessageContent(v2TIMMessage);
        // Cheap checks come first. The stored hint time is read only when the in-memory flag is
        // still false.
        if (antiFraudSent || !ImMessageUtils.isFromOtherUser(v2TIMMessage)) {
            return;
        }
        if (!(messageContent instanceof CustomerMessage)) {
            return;
        }
        // A recent stored hint time sets the flag and suppresses the warning without checking the
        // content.
        antiFraudSent = TimeUtils.isRecent(UserPrefs.getInstance().getFraudHintTime());
        if (antiFraudSent) {
            return;
        }
        String content = ((CustomerMessage) messageContent).getContent();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        boolean containsContact = StringUtils.containsContactInfo(content);
        if (containsContact) {
            // Flag and time are recorded before the insert, so a failed insert still suppresses
            // further warnings.
            antiFraudSent = true;
            UserPrefs.getInstance().setFraudHintTime(System.currentTimeMillis());
            CustomNotifMessage customNotifMessage = CustomNotifMessage.obtainNone(AppUtils.getFormattedString(R.string.externalContactWarning));
            String customNotifString0 = GsonUtils.getInstance().toJson(customNotifMessage);
            V2TIMMessage customMessage = V2TIMManager.getMessageManager().createCustomMessage(customNotifString0.getBytes(), "防诈骗", "GJ:Sess:TxtCustom".getBytes());
            customMessage.setExcludedFromLastMessage(true);
            V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(customMessage, v2TIMMessage.getUserID(), v2TIMMessage.getSender(), new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage4) {
                    EventBus.getDefault().post(new CommonMessageEvent(customMessage));
                    DebugLog.debug("TimDelegate", "插入站外联系方式防骗消息成功");
                }

                @Override
                public void onError(int code, String desc) {
                    DebugLog.debug("TimDelegate", "插入站外联系方式防骗消息失败");
                }
            });
        }
    }

    /**
     * 删除本地群组历史消息
     * @param groupId 要删除历史消息的群组ID
     */
    public void clearLocalGroupHistory(String groupId) {
        // Empty and "0" mean no group, matching isValidGroupId.
        if (TextUtils.isEmpty(groupId) || "0".equals(groupId)) {
            return;
        }
        // The main group's history is never cleared here.
        if(UserInfoConfig.getInstance().isFid(groupId)) {
            return;
        }
        // The tourist id is reset and ExitGroupEvent is posted before the clear finishes, and
        // whatever the group passed in. A failed clear is not reported.
        UserPrefs2.resetTouristId();
        EventBus.getDefault().post(new ExitGroupEvent(groupId));
        V2TIMManager.getMessageManager().clearGroupHistoryMessage(groupId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                DebugLog.info(logTag," 删除本地群历史消息 成功 " + groupId);
            }
            @Override
            public void onError(int i, String s) {
            }
        });
    }
}
