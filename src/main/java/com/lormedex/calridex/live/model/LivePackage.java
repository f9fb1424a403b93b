/*
 * Holds package gifts as LiveGift items, with a stock count and a flag for new gifts.
 */
package com.lormedex.calridex.live.model;

import java.util.List;

/**
 * 背包礼物包和数量实体
 *
 */

public class LivePackage {
	public boolean hasNewPkgGift;
	public int packageItemsetNum;//库存
	public List<LiveGift> packageItemsets;//礼物包
}
