package app.im.chat.model;

import com.gj.rong.conversations.ConversationUtilsKt;
import com.gj.rong.rongTim.MessageContent;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * 收到一条新消息（所有消息）
 */
public class NewMessageEvent {

    public V2TIMMessage timMessage;

    public MessageContent message;

    public String targetId;

    public NewMessageEvent(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
        this.message = ConversationUtilsKt.toCustomMessageContent(timMessage);
        this.targetId = timMessage.getUserID();
    }
}
