package com.lormedex.calridex.live.model;
import com.zenlemex.chatapp.live.model.LiveRoomActivityBean;

import com.lormedex.calridex.live.model.http.WelfareBox;
import com.gj.basemodule.model.FirstCharge;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 直播间活动实体
 *
 */

public class LiveRoomActivities {

	/** 福利宝箱*/
	public WelfareBox welfareBox;
	/**首冲豪礼*/
	public FirstCharge encourageFirstRechargeInfo;
	/**活动列表*/
	public List<LiveRoomActivityBean> activityLists;
	/**主播粉丝团荣誉生效时间*/
	public int fansTime;
	/**
	 * 直播间主播横竖屏配置
	 */
	@SerializedName("screen")
	public OnHoldScreen screen;
	/**
	 *主播是否开启了粉丝团活动
	 */
	public boolean showFans;
}
