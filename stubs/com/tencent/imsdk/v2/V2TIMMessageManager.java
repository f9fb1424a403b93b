package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Tencent IM SDK (imsdk-plus): builds messages, keeps them per conversation in process (see
 * {@link V2TIMConversationManager}), pages history newest first, marks read, deletes, and hands received messages
 * to the registered listeners; a C2C message for a user not logged in is kept and handed over at its login.
 */
public class V2TIMMessageManager {
    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();

    private final AtomicLong idCounter = new AtomicLong();
    private final List<V2TIMAdvancedMsgListener> advancedMsgListeners = new ArrayList<>();
    /** userID -> messages kept for it until it logs in */
    private final Map<String, List<V2TIMMessage>> offline = new HashMap<>();

    public synchronized void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        advancedMsgListeners.add(listener);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return createCustomMessage(data, null, null);
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMCustomElem elem = new V2TIMCustomElem();
        elem.setData(data);
        elem.setDescription(description);
        elem.setExtension(extension);
        V2TIMMessage message = new V2TIMMessage();
        message.msgID = newMsgId();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        message.customElem = elem;
        message.sender = V2TIMManager.getInstance().getLoginUser();
        message.self = true;
        message.read = true;
        message.timestamp = System.currentTimeMillis() / 1000;
        return message;
    }

    /** Stores the message in the C2C conversation with userID as if sent by sender. */
    public String insertC2CMessageToLocalStorage(V2TIMMessage msg, String userID, String sender,
                                                 V2TIMValueCallback<V2TIMMessage> callback) {
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self == null) {
            callback.onError(6014, "not logged in");
            return null;
        }
        msg.userID = userID;
        msg.groupID = null;
        msg.sender = sender;
        msg.self = sender != null && sender.equals(self);
        msg.read = msg.self;
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED;
        msg.timestamp = System.currentTimeMillis() / 1000;
        V2TIMConversationManager.INSTANCE.addMessage(V2TIMConversationManager.C2C_PREFIX + userID, msg,
                !msg.self && !msg.excludedFromUnreadCount);
        callback.onSuccess(msg);
        return msg.msgID;
    }

    /** Stores the message in the group conversation groupID as if sent by sender. */
    public String insertGroupMessageToLocalStorage(V2TIMMessage msg, String groupID, String sender,
                                                   V2TIMValueCallback<V2TIMMessage> callback) {
        String self = V2TIMManager.getInstance().getLoginUser();
        msg.userID = null;
        msg.groupID = groupID;
        msg.sender = sender;
        msg.self = sender != null && sender.equals(self);
        msg.read = true;
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED;
        msg.timestamp = System.currentTimeMillis() / 1000;
        V2TIMConversationManager.INSTANCE.addMessage(V2TIMConversationManager.GROUP_PREFIX + groupID, msg, false);
        callback.onSuccess(msg);
        return msg.msgID;
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        callback.onSuccess(history(V2TIMConversationManager.C2C_PREFIX + userID, count, lastMsg));
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<List<V2TIMMessage>> callback) {
        callback.onSuccess(history(V2TIMConversationManager.GROUP_PREFIX + groupID, count, lastMsg));
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMConversationManager.INSTANCE.markRead(V2TIMConversationManager.C2C_PREFIX + userID);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        V2TIMConversationManager.INSTANCE.removeMessages(messages);
        for (V2TIMMessage message : messages) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void clearGroupHistoryMessage(String groupID, V2TIMCallback callback) {
        V2TIMConversation conversation =
                V2TIMConversationManager.INSTANCE.find(V2TIMConversationManager.GROUP_PREFIX + groupID);
        if (conversation != null) {
            V2TIMConversationManager.INSTANCE.removeMessages(new ArrayList<>(conversation.messages));
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * What the cloud service does when a message for the logged-in user arrives: stores it in its conversation
     * (unread) and hands it to the advanced and simple message listeners. groupID is null for a C2C message.
     */
    public void receiveMessage(V2TIMMessage msg, String sender, String groupID) {
        msg.sender = sender;
        msg.groupID = groupID;
        msg.self = false;
        msg.read = false;
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        if (msg.msgID == null) {
            msg.msgID = newMsgId();
        }
        String conversationID = msg.groupID != null
                ? V2TIMConversationManager.GROUP_PREFIX + msg.groupID
                : V2TIMConversationManager.C2C_PREFIX + (msg.userID = msg.sender);
        V2TIMConversationManager.INSTANCE.addMessage(conversationID, msg, !msg.excludedFromUnreadCount);
        List<V2TIMAdvancedMsgListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(advancedMsgListeners);
        }
        for (V2TIMAdvancedMsgListener listener : listeners) {
            listener.onRecvNewMessage(msg);
        }
        if (msg.customElem == null) {
            return;
        }
        for (V2TIMSimpleMsgListener listener : V2TIMManager.getInstance().simpleMsgListeners()) {
            if (msg.groupID != null) {
                V2TIMGroupMemberInfo member = new V2TIMGroupMemberInfo();
                member.userID = msg.sender;
                member.nickName = msg.nickName;
                member.faceUrl = msg.faceUrl;
                listener.onRecvGroupCustomMessage(msg.msgID, msg.groupID, member, msg.customElem.getData());
            } else {
                V2TIMUserInfo user = new V2TIMUserInfo();
                user.userID = msg.sender;
                user.nickName = msg.nickName;
                user.faceUrl = msg.faceUrl;
                listener.onRecvC2CCustomMessage(msg.msgID, user, msg.customElem.getData());
            }
        }
    }

    /**
     * What the cloud service does with a C2C message from sender to userID: handed over now when userID is the
     * logged-in user, else kept and handed over when userID logs in (offline messages).
     */
    public void receiveMessageFor(String userID, V2TIMMessage msg, String sender) {
        synchronized (this) {
            if (!userID.equals(V2TIMManager.getInstance().getLoginUser())) {
                offline.computeIfAbsent(userID, k -> new ArrayList<>()).add(msg);
                msg.sender = sender;
                return;
            }
        }
        receiveMessage(msg, sender, null);
    }

    /** hands userID the messages kept for it while it was not logged in */
    void deliverOffline(String userID) {
        List<V2TIMMessage> kept;
        synchronized (this) {
            kept = offline.remove(userID);
        }
        for (V2TIMMessage msg : kept == null ? new ArrayList<V2TIMMessage>() : kept) {
            receiveMessage(msg, msg.sender, null);
        }
    }

    /** Up to count messages older than lastMsg (or the newest when null), newest first. */
    private List<V2TIMMessage> history(String conversationID, int count, V2TIMMessage lastMsg) {
        List<V2TIMMessage> result = new ArrayList<>();
        V2TIMConversation conversation = V2TIMConversationManager.INSTANCE.find(conversationID);
        if (conversation == null) {
            return result;
        }
        synchronized (V2TIMConversationManager.INSTANCE) {
            List<V2TIMMessage> messages = conversation.messages;
            int start = messages.size() - 1;
            if (lastMsg != null) {
                start = -1;
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (messages.get(i).msgID.equals(lastMsg.msgID)) {
                        start = i - 1;
                        break;
                    }
                }
            }
            for (int i = start; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        return result;
    }

    private String newMsgId() {
        return "msg-" + System.currentTimeMillis() + "-" + idCounter.incrementAndGet();
    }
}
