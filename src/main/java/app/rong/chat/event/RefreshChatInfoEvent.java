package app.rong.chat.event;

/**
 * 需要重新拉取私聊信息（EventBus）
 */
public class RefreshChatInfoEvent {
}
