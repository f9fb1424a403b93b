package com.zenlemex.chatapp.friends.model;

/**
 * 心动推荐的用户（/mf/heartRecommend），代码中未读取任何字段
 */
public class RecommendUserBean {
}
