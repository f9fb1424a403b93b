package com.calridex.audiochat.onevone.models;

import com.gj.basemodule.model.Result;
import com.google.gson.annotations.SerializedName;

/**
 * 拨出结果（onRequestCall）：errno "0" 成功，"101" 余额不足，60003 需实名
 */
public class OnRequestCall extends Result {

    public Data data;

    public static class Data {
        @SerializedName("logId")
        private int logId;
        @SerializedName("source")
        private String source;
        // 0 视频，1 语音
        @SerializedName("type")
        private int type;
        @SerializedName("rtc")
        private int rtcType;
        @SerializedName("vipLevel")
        private int vipLevel;
        @SerializedName("mbId")
        private int mbId;
        // 单价
        @SerializedName("fee")
        private long fee;

        public int getLogId() {
            return logId;
        }

        public String getSource() {
            return source;
        }

        public int getType() {
            return type;
        }

        public int getRtcType() {
            return rtcType;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public int getMbId() {
            return mbId;
        }

        public long getFee() {
            return fee;
        }
    }
}
