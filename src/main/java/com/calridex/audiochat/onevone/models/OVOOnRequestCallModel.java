package com.calridex.audiochat.onevone.models;

/**
 * 呼叫结果（onRequestCall）；代码中只作为事件数据类型，未读取任何字段
 */
public class OVOOnRequestCallModel extends OVOUidModel {
}
