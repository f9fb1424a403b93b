package com.gj.rong.model;

/**
 * 通话记录（IMRepository.getCallLogs），代码中未读取任何字段
 */
public class CallLogBean {
}
