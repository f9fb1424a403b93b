package com.gj.basemodule.listener;

/**
 * 礼物面板的回调（面板的宿主页实现）
 */
public interface GiftPanelListener {

    /**
     * 面板关闭；balanceShort 为 true 表示因余额不足而关闭
     */
    void onClose(boolean balanceShort);

    /**
     * 去充值
     */
    void onRecharge();
}
