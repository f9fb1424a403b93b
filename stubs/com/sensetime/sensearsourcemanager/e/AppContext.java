/*
 * Stand-in for the SenseAR material SDK's context holder (com.sensetime.sensearsourcemanager.e, obfuscated SDK
 * internals; not in the repo): the application context SenseArMaterialService.initialize hands over.
 */
package com.sensetime.sensearsourcemanager.e;

import android.content.Context;

public class AppContext {
    private static Context context;

    private AppContext() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContext.context = context.getApplicationContext();
    }
}
