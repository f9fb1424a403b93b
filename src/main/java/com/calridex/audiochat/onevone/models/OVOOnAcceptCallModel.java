package com.calridex.audiochat.onevone.models;

/**
 * 接听结果（onAcceptCall）；代码中只作为事件数据类型，未读取任何字段
 */
public class OVOOnAcceptCallModel extends OVOUidModel {
}
