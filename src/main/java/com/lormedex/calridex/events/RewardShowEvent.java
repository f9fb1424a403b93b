package com.lormedex.calridex.events;

import com.zenlemex.chatapp.model.RewardShowBean;

/**
 * 展示红包奖励（EventBus）：打招呼或聊天中拆到红包时发出，带红包（taskIds 为红包 id）；reward 为 true 时展示任务奖励红包
 */
public class RewardShowEvent {

    private final RewardShowBean rewardBean;
    private final boolean reward;

    public RewardShowEvent(RewardShowBean rewardBean, boolean reward) {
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
