/*
 * Reports the app's version name from the package manager, using the application context stored by
 * init and caching the first successful lookup in a static field.
 */
package com.sensetime.sensearsourcemanager.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {
    /**
     * An empty string means nothing is cached yet. A null versionName becomes the text "null"
     * through the concatenation and is cached as such.
     */
    private static String cachedVersion = "";
    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static String getVersionName() {
        // Calls made before init, or after init with null, always return "" and query nothing.
        if (appContext == null){
            return "";
        }

        if (!cachedVersion.equals("")) {
            return cachedVersion;
        }

        try {
            PackageManager pm = appContext.getPackageManager();
            PackageInfo packInfo = pm.getPackageInfo(appContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (packInfo != null) {
                cachedVersion = "" + packInfo.versionName;
                return cachedVersion;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
