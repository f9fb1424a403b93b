/*
 * Holds three rank lists parsed by Gson from the keys week, day and all, each an ArrayList of
 * RankUserBean.
 */
package com.lormedex.calridex.live.model;

import com.lormedex.calridex.model.RankUserBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LiveRankDataBean {
	@SerializedName("week")
	public ArrayList<RankUserBean> week;
	@SerializedName("day")
	public ArrayList<RankUserBean> day;
	//总榜
	@SerializedName("all")
	public ArrayList<RankUserBean> all;
}
