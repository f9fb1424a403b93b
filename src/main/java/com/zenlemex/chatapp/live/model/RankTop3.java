package com.zenlemex.chatapp.live.model;

/**
 * 排行榜的前三名（第二、三名可能没有）
 */
public class RankTop3 {
    public final UserWealthBean one;
    public final UserWealthBean two;
    public final UserWealthBean three;

    public RankTop3(UserWealthBean one, UserWealthBean two, UserWealthBean three) {
        this.one = one;
        this.two = two;
        this.three = three;
    }
}
