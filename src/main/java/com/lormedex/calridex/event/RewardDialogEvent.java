package com.lormedex.calridex.event;

import com.zenlemex.chatapp.model.RewardShowBean;

/**
 * 红包弹窗（EventBus / 主页弹窗队列中的一项）：reward 为 true 时展示任务奖励红包，否则展示可领取的红包列表
 */
public class RewardDialogEvent {

    private final RewardShowBean rewardBean;
    private final boolean reward;

    public RewardDialogEvent(RewardShowBean rewardBean, boolean reward) {
        this.rewardBean = rewardBean;
        this.reward = reward;
    }

    public RewardShowBean getRewardBean() {
        return rewardBean;
    }

    public boolean isReward() {
        return reward;
    }
}
