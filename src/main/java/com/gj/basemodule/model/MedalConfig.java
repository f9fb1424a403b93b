package com.gj.basemodule.model;

import java.util.List;

/**
 * 勋章配置：图片地址前缀 + 勋章列表
 */
public class MedalConfig {
    public String imageBase;
    public List<MedalConfigBean> medals;
}
