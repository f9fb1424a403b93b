/*
 * Groups one RankBean per ranking board; each field stays null unless set.
 */
package com.lormedex.calridex.model;

public class RankDataBean {
    public RankBean pk;

    public RankBean hotRank;// 人气

    public RankBean levelRank; //用户财富等级

    public RankBean moderatorIncomeRank;// 主播收益

    public RankBean userConsumeRank;//用户消费榜

    public RankBean richRank;//富豪榜

    public RankBean goddessRank;//女神榜
}
