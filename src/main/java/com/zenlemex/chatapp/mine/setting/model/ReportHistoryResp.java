package com.zenlemex.chatapp.mine.setting.model;

/**
 * 举报历史记录（ReportApi.fetchReportHistory）的返回数据
 */
public class ReportHistoryResp {
}
