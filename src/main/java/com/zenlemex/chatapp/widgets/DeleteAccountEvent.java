package com.zenlemex.chatapp.widgets;

/**
 * 注销确认弹窗中点了「确认注销」（EventBus）：注销页收到后提交注销请求
 */
public class DeleteAccountEvent {
}
