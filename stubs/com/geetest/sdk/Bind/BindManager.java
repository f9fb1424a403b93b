/*
 * Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk; the decompiled CaptchaController of the repo drives
 * these internals under made-up names): a plain stand-in, there is no Geetest service here. The SDK's per-app setup and cache key.
 */
package com.geetest.sdk.Bind;

import android.content.Context;

public class BindManager {
    private static BindManager instance;
    private final Context context;
    private boolean started;

    private BindManager(Context context) {
        this.context = context;
    }

    public static synchronized BindManager getInstance(Context context) {
        if (instance == null) {
            instance = new BindManager(context.getApplicationContext());
        }
        return instance;
    }

    public void init() {
        started = true;
    }

    public void release() {
        started = false;
    }

    public String getCacheKey() {
        return context.getPackageName() + ":geetest";
    }
}
