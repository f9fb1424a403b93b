package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Tencent IM SDK (imsdk-plus): the conversation list, kept in process. Conversation ids are
 * "c2c_&lt;userID&gt;" and "group_&lt;groupID&gt;" as in the SDK; pinned conversations sort first, then the most recent.
 */
public class V2TIMConversationManager {
    static final String C2C_PREFIX = "c2c_";
    static final String GROUP_PREFIX = "group_";

    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();

    private final Map<String, V2TIMConversation> conversations = new LinkedHashMap<>();
    private V2TIMConversationListener listener;
    private long orderCounter;

    public synchronized void setConversationListener(V2TIMConversationListener listener) {
        this.listener = listener;
    }

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        List<V2TIMConversation> page;
        boolean finished;
        synchronized (this) {
            List<V2TIMConversation> all = sorted();
            int from = (int) Math.min(nextSeq, all.size());
            int to = Math.min(from + count, all.size());
            page = new ArrayList<>(all.subList(from, to));
            finished = to >= all.size();
            nextSeq = to;
        }
        callback.onSuccess(new V2TIMConversationResult(nextSeq, finished, page));
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        V2TIMConversation conversation;
        synchronized (this) {
            conversation = conversations.get(conversationID);
        }
        callback.onSuccess(conversation != null ? conversation : new V2TIMConversation(conversationID));
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMConversation removed;
        synchronized (this) {
            removed = conversations.remove(conversationID);
        }
        if (removed != null && removed.unreadCount > 0) {
            notifyTotalUnread();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void setConversationDraft(String conversationID, String draftText, V2TIMCallback callback) {
        V2TIMConversation conversation;
        synchronized (this) {
            conversation = obtain(conversationID);
            conversation.draftText = draftText;
            conversation.draftTimestamp = draftText == null ? 0 : System.currentTimeMillis() / 1000;
        }
        notifyChanged(conversation, false);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        V2TIMConversation conversation;
        synchronized (this) {
            conversation = obtain(conversationID);
            conversation.pinned = isPinned;
        }
        notifyChanged(conversation, false);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        callback.onSuccess(totalUnread());
    }

    // ---- store used by the message manager ----

    synchronized V2TIMConversation find(String conversationID) {
        return conversations.get(conversationID);
    }

    /** Adds a message to its conversation (creating it) and tells the listener. */
    void addMessage(String conversationID, V2TIMMessage message, boolean countUnread) {
        V2TIMConversation conversation;
        boolean created;
        synchronized (this) {
            created = !conversations.containsKey(conversationID);
            conversation = obtain(conversationID);
            conversation.messages.add(message);
            if (!message.excludedFromLastMessage) {
                conversation.orderKey = ++orderCounter;
            }
            if (countUnread) {
                conversation.unreadCount++;
            }
        }
        notifyChanged(conversation, created);
        if (countUnread) {
            notifyTotalUnread();
        }
    }

    void markRead(String conversationID) {
        V2TIMConversation conversation;
        synchronized (this) {
            conversation = conversations.get(conversationID);
            if (conversation == null) {
                return;
            }
            for (V2TIMMessage message : conversation.messages) {
                message.read = true;
            }
            if (conversation.unreadCount == 0) {
                return;
            }
            conversation.unreadCount = 0;
        }
        notifyChanged(conversation, false);
        notifyTotalUnread();
    }

    synchronized void removeMessages(List<V2TIMMessage> messages) {
        for (V2TIMConversation conversation : conversations.values()) {
            for (V2TIMMessage message : messages) {
                for (int i = conversation.messages.size() - 1; i >= 0; i--) {
                    if (conversation.messages.get(i).msgID.equals(message.msgID)) {
                        conversation.messages.remove(i);
                    }
                }
            }
        }
    }

    synchronized void clear() {
        conversations.clear();
    }

    private V2TIMConversation obtain(String conversationID) {
        V2TIMConversation conversation = conversations.get(conversationID);
        if (conversation == null) {
            conversation = new V2TIMConversation(conversationID);
            conversations.put(conversationID, conversation);
        }
        return conversation;
    }

    private List<V2TIMConversation> sorted() {
        List<V2TIMConversation> all = new ArrayList<>(conversations.values());
        Collections.sort(all, (a, b) -> {
            if (a.pinned != b.pinned) {
                return a.pinned ? -1 : 1;
            }
            return Long.compare(b.orderKey, a.orderKey);
        });
        return all;
    }

    private synchronized long totalUnread() {
        long total = 0;
        for (V2TIMConversation conversation : conversations.values()) {
            total += conversation.unreadCount;
        }
        return total;
    }

    private void notifyChanged(V2TIMConversation conversation, boolean created) {
        V2TIMConversationListener l;
        synchronized (this) {
            l = listener;
        }
        if (l == null) {
            return;
        }
        List<V2TIMConversation> list = Collections.singletonList(conversation);
        if (created) {
            l.onNewConversation(list);
        } else {
            l.onConversationChanged(list);
        }
    }

    private void notifyTotalUnread() {
        V2TIMConversationListener l;
        synchronized (this) {
            l = listener;
        }
        if (l != null) {
            l.onTotalUnreadMessageCountChanged(totalUnread());
        }
    }
}
