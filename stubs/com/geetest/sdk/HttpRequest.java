/*
 * Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk; the decompiled CaptchaController of the repo drives
 * these internals under made-up names): a plain stand-in, there is no Geetest service here. The SDK's requests (api1 and api2 go to the
 * app backend, gettype/get/ajax to Geetest): none is sent, each answers null on the main thread, as a timeout would.
 */
package com.geetest.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.geetest.sdk.Bind.GeetestRequest;

import org.json.JSONObject;

import java.util.Map;

public final class HttpRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpRequest() {
    }

    public interface Callback<T> {
        void onResult(int code, String message, T response);
    }

    private static <T> void timeout(Callback<T> callback) {
        MAIN.post(() -> callback.onResult(-1, "timeout", null));
    }

    public static void sendApi1(Context context, String params, GeetestRequest request, Callback<JSONObject> callback) {
        timeout(callback);
    }

    public static void sendGettype(Context context, String url, GeetestRequest request, Callback<JSONObject> callback) {
        timeout(callback);
    }

    public static void sendGet(Context context, String url, GeetestRequest request, Callback<JSONObject> callback) {
        timeout(callback);
    }

    public static void sendAjax(Context context, String cacheKey, String sessionId, GeetestRequest request,
                                Map<String, Object> params, Callback<JSONObject> callback) {
        timeout(callback);
    }

    public static void sendApi2(Context context, String validate, String type, Map<String, Object> params, GeetestRequest request,
                                Callback<String> callback) {
        timeout(callback);
    }
}
