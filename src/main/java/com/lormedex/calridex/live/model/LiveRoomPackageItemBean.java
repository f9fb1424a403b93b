/*
 * Plain holder for one backpack item; price is kept as a string, while num is an int count of
 * items held.
 */
package com.lormedex.calridex.live.model;

/**
 * 背包数据模型
 */

public class LiveRoomPackageItemBean {
    public String pid;
    public String name;
    public String img;//图片
    public String imgPreview; //预览图
    public String price; //价格
    public int num; //已有数量
    public String pkgItemsetId;
    public String imgEffect;
}
