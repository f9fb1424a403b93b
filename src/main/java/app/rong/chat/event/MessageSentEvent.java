package app.rong.chat.event;

/**
 * 已经给对方发过消息了（EventBus），会话页收起快捷回复
 */
public class MessageSentEvent {
}
