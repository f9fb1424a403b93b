/*
 * Carries the data a gift effect view needs (the sender, the gift, counts, timing and display
 * type), with msgWhat fixed at construction.
 */
package com.lormedex.calridex.model;

/**
 * 送礼物效果显示View数据源.
 */
public class GiftEffectViewData {

    /**
     * Boxed, so unlike the primitive fields it can be null when unset; pos below is the same.
     */
    public Boolean allPos;
    public String uid;
    public String nickname;
    public String avatar;
    public String giftId;//礼物ID
    public String giftName;//礼物名字
    public int giftNum;//礼物数量
    public String giftIcon;//礼物图片
    public int giftPrice;//礼物价格

    public int groupCount;//组播数
    public int visibleTime;//显示时间
    public String bonusButtonEnabled;
    public int msgWhat;//消息类型
    public int totalNum;//累计
    public int showType;//礼物显示效果
    public Integer pos;//点击的第几个
    public boolean isActivityFlag; //是否是活动礼物
    public boolean isVisible = false; //该View当前是否显示

    public GiftEffectViewData(int msgWhat) {
        this.msgWhat = msgWhat;
    }

}
