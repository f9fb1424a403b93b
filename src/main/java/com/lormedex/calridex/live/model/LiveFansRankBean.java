/*
 * Holds one fan ranking result: ranked entries, fan status, the total fan count as text, and the
 * caller's rank.
 */
package com.lormedex.calridex.live.model;

import java.util.List;

/**
 * 直播间粉丝排行榜实体
 */

public class LiveFansRankBean {
	public List<LiveRoomRankBean> list;
	public boolean isFans;
	public String totalFans;
	/**
	 * 当前用户的排名位置
	 */
	public int myRank;

}
