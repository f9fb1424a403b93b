package com.zenlemex.chatapp.mine.setting.model;

/**
 * 举报详情（ReportApi.fetchReportDetail）的返回数据
 */
public class ReportDetailResp {
}
