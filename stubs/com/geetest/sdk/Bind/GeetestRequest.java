/*
 * Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk; the decompiled CaptchaController of the repo drives
 * these internals under made-up names): a plain stand-in, there is no Geetest service here. One check: its parameters, the
 * answers of its steps (none arrive here: see HttpRequest), its timeout and error callback.
 */
package com.geetest.sdk.Bind;

import com.geetest.sdk.RequestParams;

import org.json.JSONObject;

public class GeetestRequest {
    private final RequestParams params = new RequestParams();
    private String apiKey = "", status = "", statusCodes = "", validate = "", secCode = "", rawResult = "";
    private boolean needsGettype = true, sensorEnabled;
    private int timeout;
    private ErrorCallback errorCallback;

    public GeetestRequest(String gt, String challenge, String language) {
        params.setGt(gt);
        params.setChallenge(challenge);
        params.setLanguage(language);
    }

    public interface ErrorCallback {
        void onError(String errorMsg, String errorCode);
    }

    public RequestParams getParams() {
        return params;
    }

    public String getGt() {
        return params.getGt();
    }

    public String getChallenge() {
        return params.getChallenge();
    }

    public String getApiKey() {
        return apiKey;
    }

    /** api1's success: the check goes on through gettype (false: Geetest is down, the offline check) */
    public boolean needsGettype() {
        return needsGettype;
    }

    public boolean isSensorEnabled() {
        return sensorEnabled;
    }

    public String getSecCode() {
        return secCode;
    }

    public String getRawResult() {
        return rawResult;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusCodes() {
        return statusCodes;
    }

    public String getValidate() {
        return validate;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /** takes the app's own api1 answer ({"gt","challenge","success"}) */
    public JSONObject buildWithCustom(JSONObject custom) {
        if (custom != null) {
            params.setGt(custom.optString("gt", params.getGt()));
            params.setChallenge(custom.optString("challenge", params.getChallenge()));
            needsGettype = custom.optInt("success", 1) == 1;
        }
        return custom;
    }
}
