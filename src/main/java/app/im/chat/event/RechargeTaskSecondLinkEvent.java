package app.im.chat.event;

/**
 * 充值任务通知消息中第二个链接被点击
 */
public class RechargeTaskSecondLinkEvent {
}
