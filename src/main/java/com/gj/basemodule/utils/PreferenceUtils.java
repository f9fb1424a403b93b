package com.gj.basemodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.basemodule.resources.BaseApp;

/**
 * 应用级 SharedPreferences 读写
 */
public class PreferenceUtils {
    private static final String PREF_NAME = "app_preference";

    private static SharedPreferences getPreferences() {
        return BaseApp.appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }
}
