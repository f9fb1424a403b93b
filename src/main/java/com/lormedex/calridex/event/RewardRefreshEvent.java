package com.lormedex.calridex.event;

/**
 * 重新展示上一次的红包弹窗（RxBus）：主页把最近一次的红包插到弹窗队列最前面
 */
public final class RewardRefreshEvent {
}
