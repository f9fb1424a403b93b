package com.gj.basemodule.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 日期工具
 */
public class DateFormatUtils {

    private DateFormatUtils() {
    }

    /** 当前年份（按本机时间） */
    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 一层 JSON 对象转成 Map（H5 页面传来的用户信息） */
    public static Map<String, Object> jsonToMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.get(key));
        }
        return map;
    }
}
