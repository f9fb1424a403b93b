package app.im.chat.event;

import app.chat.im.event.TaskCenterEvent;

/**
 * 充值任务通知消息中第二个链接（任务中心）被点击：会话页打开任务中心
 */
public class RechargeTaskSecondLinkEvent extends TaskCenterEvent {
}
