package com.gj.basemodule.model;

/**
 * 勋章配置项（图片地址相对于 {@link MedalConfig#imageBase}）
 */
public class MedalConfigBean {
    public String icon;
}
