package com.lormedex.calridex.live.model;

public class OnSendGifBonusBean {
    public String[] bonus_times;
    public String gift_price;
}
