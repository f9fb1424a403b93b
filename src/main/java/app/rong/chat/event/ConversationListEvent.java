package app.rong.chat.event;

import com.tencent.imsdk.v2.V2TIMConversation;

import java.util.List;

/**
 * 会话列表有更新（EventBus）
 */
public class ConversationListEvent {
    private final List<V2TIMConversation> conversations;

    public ConversationListEvent(List<V2TIMConversation> conversations) {
        this.conversations = conversations;
    }

    public List<V2TIMConversation> getConversations() {
        return conversations;
    }
}
