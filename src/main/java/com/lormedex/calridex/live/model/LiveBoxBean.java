/*
 * Describes one room box and the status codes it is checked against; boxes are identified only by
 * boxId.
 */
package com.lormedex.calridex.live.model;

/**
 * 直播间宝箱实体信息
 */

public class LiveBoxBean {
	/**
	 * 状态码 114 无效宝箱
	 */
	public static final int STATE_INVALID_BOX = 114;
	public static final int STATE_ILLEGAL = 501;

	/**
	 * 状态码 201  输入口令
	 */
	public static final int STATE_INPUT_WORD_FIRST = 201;
	public static final int STATE_BOX_ROB_FINISHED = 241;
	public static final int STATE_BOX_HAS_GONE = 240;
	public static final int BOX_TYPE_YEAR = 1;
	public long addTime;
	public String headPic;
	public String nickname;
	public String boxId;
	public String command;

	/**
	 * 宝箱总时长
	 */
	public long totalLeftTime;

	/**
	 * 多少秒后才可以开宝箱
	 */
	public long leftTime;
	/**
	 * 宝箱类型
	 * 1 年度宝箱
	 */
	public int type;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// A box with a null boxId equals nothing but itself, so separate entries without ids never
		// collapse in sets, and their hashCode is 0.
		if (o != null && getClass() == o.getClass()) {
			if (boxId != null) {
				return boxId.equals(((LiveBoxBean) o).boxId);
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		return boxId != null ? boxId.hashCode() : 0;
	}
}
