package com.gj.basemodule.model;

/**
 * 私聊消息经服务器发送成功事件（EventBus）
 */
public final class OnSendMessageSuccessEvent {
}
