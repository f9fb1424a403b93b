package com.zenlemex.chatapp.dynamic.model;

/**
 * 动态中图片的基类
 */
public abstract class DynamicMedia {
    /**
     * 获取原图地址
     */
    public abstract String getImgUrl();
    /**
     * 获取展示图地址
     */
    public abstract String getThumbUrl();
}
