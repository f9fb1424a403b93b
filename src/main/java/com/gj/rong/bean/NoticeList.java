/*
 * Gson model for a page of notices: a count, the sending user and a list of items, each with
 * content, add and expire times and an extra block holding a format type, url and jump key. Items
 * sort oldest first by add time.
 */
package com.gj.rong.bean;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoticeList {
    @SerializedName("count")
    public int count;
    /**
     * Either of these may be missing from the response, so check both for null before use.
     */
    @SerializedName("userInfo")
    @Nullable
    public NoticeUser userInfo;
    @SerializedName("list")
    @Nullable
    public List<NoticeItem> list;

    public static class NoticeUser {
        @SerializedName("uid")
        public String uid;
        @SerializedName("headPic")
        public String headPic;
        @SerializedName("nickname")
        public String nickname;
    }

    public static class NoticeItem implements Comparable<NoticeItem> {
        @SerializedName("id")
        public String id;
        @SerializedName("content")
        public String content;
        @SerializedName("extra")
        public NoticeExtra extra;
        @SerializedName("addTime")
        public long addTime;
        @SerializedName("expireTime")
        public long expireTime;

        @Override
        public int compareTo(NoticeItem o) {
            // Sorts ascending by addTime; Long.compare avoids the overflow that subtracting two
            // longs could hit.
            return Long.compare(addTime, o.addTime);
        }

        public static class NoticeExtra {
            @SerializedName("formatType")
            public String formatType;
            @SerializedName("url")
            public String url;
            @SerializedName("jumpKey")
            public String jumpKey;

        }
    }
}
