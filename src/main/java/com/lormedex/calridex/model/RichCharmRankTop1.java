package com.lormedex.calridex.model;

/**
 * 聊天室富豪榜 / 魅力榜的榜首（列表第一行单独展示）
 */
public class RichCharmRankTop1 {
    public RichCharmRankListBean no1;

    public RichCharmRankTop1(RichCharmRankListBean no1) {
        this.no1 = no1;
    }
}
