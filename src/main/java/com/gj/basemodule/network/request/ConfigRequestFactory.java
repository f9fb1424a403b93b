package com.gj.basemodule.network.request;

import com.gj.basemodule.network.builder.UserConfigBuilder;
import com.gj.rong.room.model.TypedValue2;

/**
 * /mf/user/setConfig 的请求：type 为设置项，value 为 1（开启该项）或 0（关闭）
 */
public class ConfigRequestFactory {

    private ConfigRequestFactory() {
    }

    public static TypedValue2 hideLocation(String url, boolean hide) {
        return hideByType(url, hide, "hide_location");
    }

    public static TypedValue2 hideOnline(String url, boolean hide) {
        return hideByType(url, hide, "hide_online");
    }

    public static TypedValue2 hideDistance(String url, boolean hide) {
        return hideByType(url, hide, "hide_distance");
    }

    public static TypedValue2 remind(String url, boolean remind) {
        return hideByType(url, remind, "offline_remind");
    }

    public static TypedValue2 hideByType(String url, boolean hide, String type) {
        return UserConfigBuilder.create(url, hide, type);
    }
}
