package com.gj.basemodule.listener;

/**
 * 礼物面板：打开、是否打开、设置面板回调
 */
public interface GiftPanelController {

    void setPanelListener(GiftPanelListener listener);

    boolean isOpen();

    void open();
}
