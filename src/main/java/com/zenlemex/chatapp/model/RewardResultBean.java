package com.zenlemex.chatapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * 领取任务奖励后的余额（UserRepository.takeReward）
 */
public class RewardResultBean {
    @SerializedName("mf_coin")
    public String mf_coin;
    @SerializedName("mf_income")
    public String mf_income;
}
