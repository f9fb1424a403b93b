/*
 * Holds one process-wide material manager whose base methods return defaults: nothing exists or
 * expires, every id is available, paths are null and the operations do nothing. On the first call,
 * getInstance creates a MaterialCacheImpl and then returns that same object. The class lock makes
 * concurrent first calls create only one instance.
 */
package com.sensetime.sensearsourcemanager;

import android.content.Context;

class BaseMaterialManager {
    private static BaseMaterialManager instance = null;
    protected Context appContext;

    protected BaseMaterialManager(Context appContext) {
        this.appContext = appContext;
    }

    public static BaseMaterialManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BaseMaterialManager.class) {
                if (instance == null) {
                    // Uses the application context, so the instance does not keep the caller's
                    // context. Contexts passed on later calls are ignored.
                    instance = new MaterialCacheImpl(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean exists3(String materialId) {
        return false;
    }

    public boolean isAvailable(String materialId) {
        return true;
    }

    public boolean isExpired(String materialId) {
        return false;
    }

    public long getLastUpdateTime() {
        return 0;
    }

    public void clear() { }

    public String getLocalPath(String materialId) {
        return null;
    }

    public void setProgress(int progress) {

    }

    public void downloadMaterial(SenseArMaterial sensearMaterial, SenseArMaterialService.CancelCallback cancelCallback) { }
    public void loadMaterial(SenseArMaterial sensearMaterial, SenseArMaterialService.DownloadListener2 downloadListener) { }
}
