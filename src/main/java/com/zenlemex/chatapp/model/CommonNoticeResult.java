package com.zenlemex.chatapp.model;

import androidx.annotation.NonNull;

/**
 * socket 消息 "mfCommonNotice"（通用提醒，如个性装扮的小红点：type == 1）
 */
public class CommonNoticeResult {
    public NoticeData data;

    public static class NoticeData {
        public int type;

        @NonNull
        @Override
        public String toString() {
            return "NoticeData{type=" + type + "}";
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "CommonNoticeResult{data=" + data + "}";
    }
}
