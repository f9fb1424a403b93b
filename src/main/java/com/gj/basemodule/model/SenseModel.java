package com.gj.basemodule.model;

/**
 * SenseTime 美颜模型资源
 */
public class SenseModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
