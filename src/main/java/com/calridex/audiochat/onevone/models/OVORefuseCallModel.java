package com.calridex.audiochat.onevone.models;

/**
 * 拒接（refuseCall）；代码中只作为事件数据类型，未读取任何字段
 */
public class OVORefuseCallModel extends OVOUidModel {
}
