/*
 * Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk; the decompiled CaptchaController of the repo drives
 * these internals under made-up names): a plain stand-in, there is no Geetest service here. Whether the device's sensors feed the check.
 */
package com.geetest.sdk;

public class SensorFlag {
    private static boolean enabled;

    public void setEnabled(boolean enabled) {
        SensorFlag.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
