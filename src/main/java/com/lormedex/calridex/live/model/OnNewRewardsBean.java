/*
 * Gson model of a reward notice with activity id and type, host and room ids, and a batch id.
 * Every value is a string, and mid and rid map to mId and rId. @SuppressWarnings("all") silences
 * compiler warnings for the whole class.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("all")
public class OnNewRewardsBean {

    /**
     * 普通活动id  至尊活动id
     */
    public String activityId;

    /**
     * 主播id
     */
    @SerializedName("mid")
    public String mId;
    @SerializedName("rid")
    public String rId;

    /**
     * 与第一次下发的batchId保持一致 若activityType=100，无需传入该字段值，表明：客户端轮询操作，第二 次及后面的请求无需传入该字段
     */
    public String batchId;

    /**
     * 类型  活动阶段
     */
    public String activityType;
}
