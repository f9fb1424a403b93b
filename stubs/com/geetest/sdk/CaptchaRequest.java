/*
 * Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk; the decompiled CaptchaController of the repo drives
 * these internals under made-up names): a plain stand-in, there is no Geetest service here. What the captcha dialog is started with.
 */
package com.geetest.sdk;

public class CaptchaRequest {
    public final String challenge, gt, secCode, status, rawResult, statusCodes;
    public final int aspectRatio;

    public CaptchaRequest(String challenge, String gt, String secCode, String status, String rawResult, String statusCodes,
                          int aspectRatio) {
        this.challenge = challenge;
        this.gt = gt;
        this.secCode = secCode;
        this.status = status;
        this.rawResult = rawResult;
        this.statusCodes = statusCodes;
        this.aspectRatio = aspectRatio;
    }
}
