package com.lormedex.calridex.live.model;

/**
 * 直播广播卡bean
 */
public class LiveBroadcastCard {
	/**广播卡数量*/
	public int cardNum;
	/**广播卡价格*/
	public int price;
	/**广播卡提示文案*/
	public String tips;
}
