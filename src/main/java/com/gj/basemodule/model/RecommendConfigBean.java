package com.gj.basemodule.model;

/**
 * 推荐弹窗的展示记录
 */
public class RecommendConfigBean {
    public boolean isNoShow;
    public long time;
    public int count;
}
