package com.lormedex.calridex.live.model;

/**
 * 礼物墙中的收礼记录（UserExtraInfo.receivedGifts）；代码中未读取任何字段
 */
public class ReceiveGift {
}
