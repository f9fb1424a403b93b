package app.im.chat.event;

/**
 * 实名认证通知消息被点击
 */
public class RealVerifyEvent {
}
