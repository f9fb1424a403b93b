package com.lormedex.calridex.user.model;

/**
 * 查看自己的兑换码返回的数据集里的数据
 */
public class RedeemCodeResult {
}
