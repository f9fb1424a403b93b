package com.lormedex.calridex.events;

/**
 * 视频约会奖励状态变化事件（EventBus）：通话结束时本次未使用奖励，奖励重新可用（MFConfig.vdReward = true）
 */
public class VdRewardEvent {
}
