package com.zenlemex.chatapp.story.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 爱情故事列表（StoryApi.getStoryList）
 */
public class StoryListBean {
    @SerializedName("config")
    public ConfigDTO config;

    /**
     * 投稿页配置（以 "config" 传给 StoryContributionActivity）
     */
    public static class ConfigDTO implements Serializable {
        /**
         * 注册天数
         */
        @SerializedName("regDays")
        public int regDays;
        /**
         * 注册日期
         */
        @SerializedName("regDate")
        public String regDate;
        /**
         * 投稿奖励说明，其中的 reward 高亮显示
         */
        @SerializedName("tips")
        public String tips;
        @SerializedName("reward")
        public String reward;
    }
}
