package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK (imsdk-plus): a C2C or group conversation with its local messages. */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;
    /** Group type of the app's family groups; the store keeps every group as this type. */
    public static final String GROUP_TYPE_PUBLIC = "Public";

    final String conversationID;
    final int type;
    final String userID;
    final String groupID;
    /** Oldest first. */
    final List<V2TIMMessage> messages = new ArrayList<>();
    int unreadCount;
    String draftText;
    long draftTimestamp;
    boolean pinned;
    long orderKey;

    V2TIMConversation(String conversationID) {
        this.conversationID = conversationID;
        if (conversationID.startsWith(V2TIMConversationManager.GROUP_PREFIX)) {
            type = V2TIM_GROUP;
            groupID = conversationID.substring(V2TIMConversationManager.GROUP_PREFIX.length());
            userID = null;
        } else {
            type = V2TIM_C2C;
            userID = conversationID.startsWith(V2TIMConversationManager.C2C_PREFIX)
                    ? conversationID.substring(V2TIMConversationManager.C2C_PREFIX.length()) : conversationID;
            groupID = null;
        }
    }

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (!messages.get(i).excludedFromLastMessage) {
                return messages.get(i);
            }
        }
        return null;
    }

    /** "Public" for a group conversation, null for a C2C one. */
    public String getGroupType() {
        return type == V2TIM_GROUP ? GROUP_TYPE_PUBLIC : null;
    }

    public String getDraftText() {
        return draftText;
    }

    public long getDraftTimestamp() {
        return draftTimestamp;
    }

    public boolean isPinned() {
        return pinned;
    }

    public long getOrderKey() {
        return orderKey;
    }
}
