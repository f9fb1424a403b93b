/*
 * Application class whose startup does nothing beyond the base application's own onCreate.
 */
package com.calridex.audiochat.onevone;

import com.basemodule.resources.BaseApp;

public class AudioChatApp extends BaseApp {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
