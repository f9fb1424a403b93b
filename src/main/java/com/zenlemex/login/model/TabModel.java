package com.zenlemex.login.model;

import com.google.gson.annotations.SerializedName;

/**
 * 服务端配置的页面 Tab
 */
public class TabModel {
    private int id;
    private String name;
    /**
     * 列表为空时的提示
     */
    @SerializedName("desc404")
    private String desc;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
