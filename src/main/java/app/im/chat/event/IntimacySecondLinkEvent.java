package app.im.chat.event;

/**
 * 亲密度通知消息中第二个链接被点击
 */
public class IntimacySecondLinkEvent {
}
