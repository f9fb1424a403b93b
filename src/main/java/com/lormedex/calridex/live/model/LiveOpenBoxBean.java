package com.lormedex.calridex.live.model;

/**
 * 幸运宝箱返回参数
 */
public class LiveOpenBoxBean {
	/**
	 * 是否可以得到新礼物,是否要弹框通知用户
	 */
	public static final int GET_NEW_GIFT = 1;
    /**
     * GET_NEW_GIFT and RESULT_BUBBLE share the value 1 but are compared against different fields:
     * prizeType and result.
     */
    public static final int RESULT_BUBBLE = 1;
    public static final int RESULT_PACKAGE = 2;
    public static final int RESULT_CAR = 3;
    /**提示文字*/
	public String msg;

	/** 开箱结果 1-冒泡框 2-背包 3-座驾;*/
	public int result;

	/** 1-新的礼物*/
    public int prizeType;
}
