package com.zenlemex.chatapp.mine.setting.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 举报历史记录（ReportApi.fetchReportHistory）的返回数据：一页举报记录
 */
public class ReportHistoryResp {
    @SerializedName("list")
    public List<Item> list;

    /**
     * 一条举报记录：被举报人、原因、处理状态、时间
     */
    public static class Item {
        @SerializedName("id")
        public String id;
        @SerializedName("uid")
        public String uid;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("headPic")
        public String headPic;
        @SerializedName("reason")
        public String reason;
        @SerializedName("status")
        public int status;
        @SerializedName("addTime")
        public String addTime;
    }
}
