package app.chat.im.event;

/**
 * 私聊页点击防诈骗提示（EventBus），会话页打开防诈骗 H5
 */
public class AntiFraudEvent {
}
