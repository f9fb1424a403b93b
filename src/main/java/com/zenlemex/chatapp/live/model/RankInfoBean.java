/*
 * Gson fills this ranking payload from JSON keys named by @SerializedName; rank, weight and
 * offsets are kept as strings.
 */
package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankInfoBean {

    @SerializedName("rank")
    public String rank;
    @SerializedName("nextRank")
    public String nextRank;
    @SerializedName("weight")
    public String weight;
    // 与上一名差距的票票
    @SerializedName("prevOffset")
    public String rankGap;
    @SerializedName("moderatorInfo")
    public AnchorBean moderatorInfo;
    /**
     * Boxed Long lets an absent key stay null instead of zero.
     */
    @SerializedName("timeLeft")
    public Long timeLeft;
    @SerializedName("totalTime")
    public Long totalTime;
    /**
     * Null when the key is absent, not an empty list.
     */
    @SerializedName("hotRank")
    public List<AnchorBean> hotRank;
    @SerializedName("nextRankList")
    public List<AnchorBean> nextRankList;
    @SerializedName("topOffset")
    public String topOffset;
}
