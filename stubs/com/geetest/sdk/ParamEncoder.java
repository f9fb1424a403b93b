/*
 * Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk; the decompiled CaptchaController of the repo drives
 * these internals under made-up names): a plain stand-in, there is no Geetest service here. Request parameters: the user's extra ones as a
 * query string, the device's common ones added to a report.
 */
package com.geetest.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class ParamEncoder {
    private ParamEncoder() {
    }

    /** "&k=v..." of params, "" when none */
    public static String encode(Map<String, Object> params) {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                query.append('&').append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(String.valueOf(entry.getValue())));
            }
        }
        return query.toString();
    }

    public static void addCommonParams(Context context, JSONObject report) throws JSONException {
        report.put("client_type", "android");
        report.put("model", Build.MODEL);
        report.put("os_version", Build.VERSION.RELEASE);
    }
}
