package com.lormedex.calridex.event;

/**
 * 打开充值网页事件（EventBus）：带充值页地址和充值类型，收到后打开（半屏）充值页面：即半屏网页弹窗事件，类型是弹窗的支付类型
 */
public class RechargeWebEvent extends HalfWebDialogEvent {

    public RechargeWebEvent(String url, int type) {
        super(url, type);
    }

    public int getType() {
        return getHeight();
    }
}
