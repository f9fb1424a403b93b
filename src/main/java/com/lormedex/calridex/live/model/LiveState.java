/*
 * Gson model that says whether a room may go live, with canLive compared against the status
 * constants. It also carries an announcement, url, rid, logo and reason.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class LiveState {

    public static final int NOT_OK = 3;// 表明主播当前时间被封
    public static final int OK = 1;
    public static final int NOT_OK_2 = 2;// 表明主播当前时间被强制下播
    public static final int NOT_VERIFY = 5;// 表明主播还没认证过
    public static final int NOT_HEAD = 7;// 表明主播没有上传头像
    public static final int NOT_REALPEOPLE = 8;// 表明主播没有通过真人认证
    public static final int NOT_REALNAME = 9;//表明主播没有通过实名认证

    @SerializedName("canLive")
    public int canLive = 1;
    @SerializedName("announcement")
    public String announcement;
    @SerializedName("url")
    public String url;
    @SerializedName("rid")
    public String rid;
    @SerializedName("logo")
    public String logo;
    @SerializedName("reason")
    public String reason;
}
