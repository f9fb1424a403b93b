/*
 * Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk; the decompiled CaptchaController of the repo drives
 * these internals under made-up names): a plain stand-in, there is no Geetest service here. The SDK's texts (string resources).
 */
package com.geetest.sdk;

public class ResourceKeys {
    /** "网络超时" */
    public static Integer getNetworkTimeoutRes() {
        return com.lormedex.calridex.R.string.geetest_network_timeout;
    }
}
