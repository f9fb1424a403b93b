package com.calridex.audiochat.onevone.models;

/**
 * 取消呼叫通知（onCancelCall）；代码中只作为事件数据类型，未读取任何字段
 */
public class OVOOnCancelCallModel extends OVOUidModel {
}
