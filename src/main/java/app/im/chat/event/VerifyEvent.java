package app.im.chat.event;

/**
 * 真人认证通知消息被点击：去做真人认证
 */
public class VerifyEvent {
}
