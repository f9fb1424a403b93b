/*
 * Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk; the decompiled CaptchaController of the repo drives
 * these internals under made-up names): a plain stand-in, there is no Geetest service here. The SDK's shared state of a check.
 */
package com.geetest.sdk;

public final class GeetestState {
    private GeetestState() {
    }

    public static void reset() {
    }
}
