/*
 * Supplies the live-push beauty strategy from one shared instance, which a nested holder builds
 * and a static field keeps for getInstance to return. Each getBeautyStrategy call returns a new
 * default strategy, while a reflective loader for an optional external strategy returns null on
 * any failure.
 */
package com.zenlemex.chatapp.live;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.zenlemex.chatapp.live.beauty.DefaultBeautyStrategy;
import com.zenlemex.chatapp.live.push.LivePushController;

import java.lang.reflect.Constructor;

import image.loader.log.DebugLog;

public class FaceBeautyProvider {

    private static FaceBeautyProvider instance = InstanceHolder.INSTANCE;
    private int retryCount = 0;

    private static final class InstanceHolder {
        private static final FaceBeautyProvider INSTANCE = new FaceBeautyProvider();
    }

    public static FaceBeautyProvider getInstance() {
        return instance;
    }

    // Loads the optional FaceUnity strategy by reflection; returns null when it cannot be created
    private LivePushController createFaceUStrategy(boolean isTencent) {
        try {
            Class<?> strategyClass = Class.forName("com.faceunity.api.FaceUBeautyStrategy");
            Constructor<?> constructor = strategyClass.getConstructor(boolean.class);
            // A loaded class that does not implement LivePushController fails this cast, and the
            // catch turns that into null as well.
            return (LivePushController) constructor.newInstance(isTencent);
        } catch (Exception e) {
            DebugLog.e("", e.getMessage() == null ? "null" : e.getMessage());
            return null;
        }
    }

    private LivePushController createDefaultStrategy() {
        return new DefaultBeautyStrategy();
    }

    public LivePushController getBeautyStrategy(@Nullable Activity activity) {
        return createDefaultStrategy();
    }

    /**
     * Private, so the holder's instance is the only one that can exist.
     */
    private FaceBeautyProvider() {}
}
