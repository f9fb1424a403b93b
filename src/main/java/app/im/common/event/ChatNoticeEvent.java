package app.im.common.event;

/**
 * 聊天通知事件（EventBus）：收到聊天室通知消息（MF:ChatNotice）时发出
 */
public final class ChatNoticeEvent {
}
