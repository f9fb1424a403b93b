/*
 * Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk; the decompiled CaptchaController of the repo drives
 * these internals under made-up names): a plain stand-in, there is no Geetest service here. The captcha dialog: no captcha page to show;
 * it keeps what it was told (language, request, error, result) and reports a close.
 */
package com.geetest.sdk.Bind;

import android.app.Dialog;
import android.content.Context;

import com.geetest.sdk.CaptchaRequest;
import com.geetest.sdk.CaptchaResult;
import com.geetest.sdk.TimeoutConfig;

public class GeetestDialog extends Dialog {
    private Callback callback;
    public String language, errorMessage, errorCode;
    public CaptchaRequest request;
    public CaptchaResult result;

    public GeetestDialog(Context context) {
        super(context);
        setOnDismissListener(d -> {
            if (callback != null) {
                callback.onClose();
            }
        });
    }

    public interface Callback {
        void onReady();

        void onClose();

        void onBack();

        void onRefresh();

        void onVerifyResult(boolean isSuccess, String validate);

        void onFinish(String code, Boolean isSuccess);

        void onTouch();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void startCaptcha(CaptchaRequest request, TimeoutConfig timeouts, String apiKey, boolean cancelled) {
        this.request = request;
        if (callback != null) {
            callback.onReady();
        }
    }

    public void showError(String message, String code) {
        errorMessage = message;
        errorCode = code;
    }

    public void showResult(CaptchaResult result) {
        this.result = result;
        if (callback != null) {
            callback.onFinish(result.success ? "" : "api2", result.success);
        }
    }

    public void refresh() {
        if (callback != null) {
            callback.onRefresh();
        }
    }

    public void resetVerify() {
        request = null;
    }

    public void release() {
        callback = null;
    }
}
