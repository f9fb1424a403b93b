/*
 * Describes one downloadable beauty effect for live streaming. name, url, pic and ename come from
 * the server, while isLoading, isExist and isSelect are set locally. createNone builds the entry
 * that stands for no effect, and copyStateFrom moves the local flags from one instance onto
 * another.
 */
package com.zenlemex.chatapp.live.model;

import java.io.Serializable;

/**
 * 直播美颜特效
 */


public class LiveBeautyEffect implements Serializable {
    public String name;//特效名称
    public String url;//特效url
    public String pic;//特效图片url
    public String ename;//特效英文名
    @Deprecated
    public boolean isFail = false;//表示该数据是本地数据，而标记为网络请求失败，而添加的数据。

    //已下面的参数不是网络数据，是程序根据网络数据相关,而填充的值
    public boolean isLoading = false;//是否正在加载中
    public boolean isExist = false;//是否已经下载好
    public boolean isSelect = false;//是否正在使用

    public LiveBeautyEffect() {
    }

    /**
     * The none entry is marked as already present and selected, so it needs no download and starts
     * as the active choice.
     */
    public static LiveBeautyEffect createNone() {
        LiveBeautyEffect ret = new LiveBeautyEffect();
        ret.ename = "none";
        ret.isSelect = true;
        ret.isExist = true;
        return ret;
    }

    /**
     * Copies only the three local flags; name, url, pic, ename and isFail keep this object's own
     * values.
     */
    public void copyStateFrom(LiveBeautyEffect other) {
        this.isLoading = other.isLoading;
        this.isExist = other.isExist;
        this.isSelect = other.isSelect;
    }

    @Override
    public String toString() {
        return "LiveBeautyEffect{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", pic='" + pic + '\'' +
                ", ename='" + ename + '\'' +
                ", isFail=" + isFail +
                ", isLoading=" + isLoading +
                ", isExist=" + isExist +
                ", isSelect=" + isSelect +
                '}';
    }
}
