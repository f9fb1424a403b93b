package com.gj.basemodule.network.builder;

import com.gj.rong.room.model.TypedValue2;

/**
 * /mf/user/setConfig 的请求体：配置项 type，隐藏为 1、显示为 0
 */
public final class UserConfigBuilder {

    private UserConfigBuilder() {
    }

    public static TypedValue2 create(String url, boolean hide, String type) {
        TypedValue2 request = new TypedValue2();
        request.url = url;
        request.type = type;
        request.value = hide ? 1 : 0;
        return request;
    }
}
