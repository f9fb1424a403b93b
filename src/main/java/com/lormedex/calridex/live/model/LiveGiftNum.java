package com.lormedex.calridex.live.model;

/**
 * 送礼数量选项
 */
public class LiveGiftNum {
    /**
     * 数量，自定义项为空
     */
    public String num;
    /**
     * 数量的寓意文案，如 "一心一意"
     */
    public String tag;
    /**
     * "0" 表示自定义数量
     */
    public String targetPid;
}
