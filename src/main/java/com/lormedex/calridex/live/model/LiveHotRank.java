/*
 * Holds a live hot-ranking response read through Gson: the ranked anchors, the next-rank list, gap
 * strings and a moderator entry. It has no behavior; deserialization fills its public fields.
 */
package com.lormedex.calridex.live.model;

import com.lormedex.calridex.model.AnchorBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 热门排行榜
 */
public class LiveHotRank {

	@SerializedName("hotRank")
	public List<AnchorBean> hotRank;
	@SerializedName("nextRank")
	public String nextRank;
	/**与上一名差距的票票*/
	@SerializedName("prevOffset")
    public String prevOffset;
	@SerializedName("topOffset")
	public String topOffset;
	/**
	 * The times are boxed Long, so a key missing from the JSON leaves them null rather than zero.
	 */
	@SerializedName("totalTime")
	public Long totalTime;
	@SerializedName("timeLeft")
	public Long timeLeft;
	@SerializedName("nextRankList")
	public List<AnchorBean> nextRankList;
	/**
	 * 荣誉版主数据
	 */
	@SerializedName("moderatorInfo")
	public AnchorBean moderatorInfo;
	@SerializedName("rank")
	public String rank;
	@SerializedName("weight")
    public String weight;
}
