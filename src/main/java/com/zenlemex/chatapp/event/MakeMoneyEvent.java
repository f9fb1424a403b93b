package com.zenlemex.chatapp.event;

/**
 * 我要赚钱事件（EventBus）：首页弹窗队列轮到“我要赚钱”时发出
 */
public final class MakeMoneyEvent {
}
