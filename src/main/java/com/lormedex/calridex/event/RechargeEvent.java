package com.lormedex.calridex.event;

/**
 * 去充值（EventBus）：showDialog 为 true 时会话页弹出充值弹窗，否则打开充值页面
 */
public class RechargeEvent {

    public final boolean showDialog;

    public RechargeEvent(boolean showDialog) {
        this.showDialog = showDialog;
    }
}
