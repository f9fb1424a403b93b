package com.lormedex.calridex.live.model;

/**
 * 星光夜活动的模型
 */
public class LiveRoomStarActivityBean {

    /**
     * These fields mirror LiveRoomActivityBean plus danmuBg. This class is not Parcelable and does
     * not override equals, so beans compare by identity.
     */
    public String  activityId;//活动编号
    public int     activityType;//活动类型
    public String  danmuBg;
    public String logo;
    public String  boxOpenUrl;//宝箱开启的Url
    public String  logoJumpKey;//点击logo  跳转的key
    public String  logoJumpUrl;//点击logo 跳转Url

    /**
     * 当该值为-1的时候表示当前目标是相比上一次的目标未变
     */
    public int     targetNum;//提醒的目标
    public String  progressBarColor;//进度条背景的颜色
    public String  progressFontColor;//进度条字体的颜色
    public String  progressBgColor;//进度条边框的颜色
    public int     activityPropertyCount;//活动属性的值

}
