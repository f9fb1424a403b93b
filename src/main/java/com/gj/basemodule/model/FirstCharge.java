package com.gj.basemodule.model;

/**
 * 直播间首充豪礼信息（LiveRoomActivities.encourageFirstRechargeInfo）；代码中未读取任何字段
 */
public class FirstCharge {
}
