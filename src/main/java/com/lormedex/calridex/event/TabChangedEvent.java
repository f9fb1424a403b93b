package com.lormedex.calridex.event;

/**
 * 主页切换了 tab（EventBus）：之前的 tab 下标与当前 tab 下标
 */
public class TabChangedEvent {

    private final int previousTab;
    private final int currentTab;

    public TabChangedEvent(int previousTab, int currentTab) {
        this.previousTab = previousTab;
        this.currentTab = currentTab;
    }

    public int getPreviousTab() {
        return previousTab;
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
