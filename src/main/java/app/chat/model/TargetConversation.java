/*
 * Pairs a conversation type with a target id in public mutable fields assigned by the constructor.
 */
package app.chat.model;

import com.gj.rong.rongTim.Conversation;

public class TargetConversation {
    public Conversation.ConversationType type;
    public String targetId;

    public TargetConversation(Conversation.ConversationType type, String targetId) {
        this.type = type;
        this.targetId = targetId;
    }
}
