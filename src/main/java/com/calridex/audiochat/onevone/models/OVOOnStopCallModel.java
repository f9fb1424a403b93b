package com.calridex.audiochat.onevone.models;

/**
 * 挂断结果（onStopCall）；代码中只作为事件数据类型，未读取任何字段
 */
public class OVOOnStopCallModel extends OVOUidModel {
}
