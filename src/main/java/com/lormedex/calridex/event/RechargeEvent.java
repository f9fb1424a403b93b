package com.lormedex.calridex.event;

/**
 * 去充值（EventBus）：主界面打开充值页面
 */
public class RechargeEvent {
}
