/*
 * Stand-in for the Tencent X5 (TBS) SDK's CookieSyncManager (com.tencent.smtt.sdk): cookies are android.webkit ones
 * here (see CookieManager), which need no syncing; sync() flushes them.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
    private static CookieSyncManager instance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    public void startSync() {
    }

    public void stopSync() {
    }

    public void sync() {
        CookieManager.getInstance().flush();
    }
}
