package com.lormedex.calridex.user.model;

/**
 * 银联支付
 */
public class UnionPayParamBean {
}
