/*
 * Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk; the decompiled CaptchaController of the repo drives
 * these internals under made-up names): a plain stand-in, there is no Geetest service here. What the app is told of a check, and
 * what it adds to it.
 */
package com.geetest.sdk.Bind;

import org.json.JSONObject;

import java.util.Map;

public interface CaptchaListener {
    void onApi1Response(JSONObject result);

    /** the app backend's api2 answer */
    void onResponse(String result);

    void onComplete();

    void onError(String errorCode);

    void onReport(JSONObject report);

    /** 1 closed, 2 cancelled, 3 back pressed */
    void notifyStatus(int status);

    /** the app checks the result itself (its own api2) */
    boolean isCustomApi2();

    void notifyCustomResult(boolean success, String result);

    void setValidate(String validate);

    Map<String, Object> getUserParams();

    Map<String, Object> getAjaxParams();

    Map<String, Object> getRequestParams();
}
