/*
 * Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk; the decompiled CaptchaController of the repo drives
 * these internals under made-up names): a plain stand-in, there is no Geetest service here. The app backend's answer to the
 * second check (api2), shown by the dialog.
 */
package com.geetest.sdk;

public class CaptchaResult {
    public final boolean success;
    public final String message;

    public CaptchaResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
