package com.zenlemex.chatapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * 长连接推送 "onNewTaskReward"：完成了新任务，data.taskId 为可领取奖励的用户任务 id
 */
public class NewTaskRewardResult {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("taskId")
        public int taskId;
    }
}
