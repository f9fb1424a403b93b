package app.chat.im.event;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * 一条消息的内容或状态变了（EventBus），当前会话据此刷新该条消息
 */
public class MessageUpdateEvent {
    public V2TIMMessage message;

    public MessageUpdateEvent(V2TIMMessage message) {
        this.message = message;
    }
}
