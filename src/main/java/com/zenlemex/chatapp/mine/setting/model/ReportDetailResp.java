package com.zenlemex.chatapp.mine.setting.model;

import com.google.gson.annotations.SerializedName;

/**
 * 举报详情（ReportApi.fetchReportDetail）的返回数据：举报原因、补充说明、处理状态与结果、时间
 */
public class ReportDetailResp {
    /** 处理中 */
    public static final int STATUS_PENDING = 0;

    @SerializedName("reason")
    public String reason;
    @SerializedName("content")
    public String content;
    @SerializedName("status")
    public int status;
    @SerializedName("result")
    public String result;
    @SerializedName("addTime")
    public String addTime;
}
