package com.zenlemex.chatapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 可领取的任务奖励（红包弹窗，UserRepository.getRewardTaskShow）：任务 id 串与奖励列表
 */
public class RewardShowBean {
    @SerializedName("taskIds")
    public String taskIds;
    @SerializedName("list")
    public List<RewardList> list;

    /**
     * 一项奖励，原样交给红包弹窗展示
     */
    public static class RewardList {
    }
}
