package com.gj.rong.event;

/**
 * 点击了需要回报查看状态的通知消息（extra.notifyCheckout）
 */
public class CheckoutNotifyEvent {
}
