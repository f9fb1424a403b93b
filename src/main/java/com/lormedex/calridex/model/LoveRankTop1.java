package com.lormedex.calridex.model;

/**
 * 聊天室恩爱榜的榜首（第一名的一对，列表第一行单独展示）
 */
public class LoveRankTop1 {
    public LoveRankListBean no1;

    public LoveRankTop1(LoveRankListBean no1) {
        this.no1 = no1;
    }
}
