package com.zenlemex.chatapp.story.model;

/**
 * 爱情故事详情（StoryApi.getStoryDetail），代码中未读取任何字段
 */
public class StoryDetailBean {
}
