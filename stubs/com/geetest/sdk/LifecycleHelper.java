/*
 * Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk; the decompiled CaptchaController of the repo drives
 * these internals under made-up names): a plain stand-in, there is no Geetest service here. Follows the app's activities; a session id
 * per start.
 */
package com.geetest.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.UUID;

public class LifecycleHelper implements Application.ActivityLifecycleCallbacks {
    private static final LifecycleHelper instance = new LifecycleHelper();
    private String sessionId;

    public static LifecycleHelper getInstance() {
        return instance;
    }

    public void start() {
        sessionId = UUID.randomUUID().toString();
    }

    public void stop() {
        sessionId = null;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
