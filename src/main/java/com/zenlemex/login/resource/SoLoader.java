/*
 * Loads the effect native library file once through a single shared instance and shares the
 * result. The first loadSo call fetches the file through SoFileProvider, and calls made while the
 * fetch runs queue their callback and config. On success the first caller gets its config, then
 * queued callers get theirs. On failure all callers get null and the state resets, so a later call
 * starts over. Once the file is loaded, loadSo returns false and calls nothing.
 */
package com.zenlemex.login.resource;

import app.effect.player.loader.EffectSoLoader;
import app.logging.core.Log2;

import com.gj.basemodule.network.EmptyObserver;
import com.gj.effect.EffectCallback;
import com.gj.effect.EffectConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.SoFileProvider;

public class SoLoader implements EffectSoLoader {

    private static final SoLoader instance = new SoLoader();

    /**
     * Null means not started or failed, false means in progress, and true means done.
     */
    private Boolean loaded; // 一次加载原则

    /**
     * Paired by index with pendingConfigs; entries are always added and cleared together, so both
     * lists keep the same size.
     */
    private final List<EffectCallback> pendingCallbacks = new ArrayList<>();
    private final List<EffectConfig> pendingConfigs = new ArrayList<>();

    private SoLoader() {
    }

    public static SoLoader getInstance() {
        return instance;
    }

    private void onSoLoaded(EffectCallback callback, EffectConfig config, File file) throws Exception {
        synchronized (this) {
            loaded = true;
        }
        Log2.e("so 已加载完成");
        if (callback != null) {
            callback.onLoaded(config);
        }
        notifyPending(true);
    }

    /**
     * Copies and clears the queues under the lock, then calls the callbacks outside it.
     */
    private void notifyPending(boolean success) {
        List<EffectCallback> callbacks;
        List<EffectConfig> configs;
        synchronized (this) {
            callbacks = new ArrayList<>(pendingCallbacks);
            configs = new ArrayList<>(pendingConfigs);
            pendingCallbacks.clear();
            pendingConfigs.clear();
        }
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onLoaded(success ? configs.get(i) : null);
        }
    }

    @Override
    public synchronized boolean loadSo(final EffectConfig config, final EffectCallback callback) {
        // Returning false tells the caller the library is already loaded and its callback will not
        // be called. Returning true means the callback, if any, will be called later.
        if (loaded != null && loaded) {
            return false;
        }
        if (loaded != null && !loaded) {
            if (callback != null) {
                pendingCallbacks.add(callback);
                pendingConfigs.add(config);
            }
            return true;
        }
        // Set before the fetch starts, so calls made in the meantime take the queue branch.
        loaded = false;
        SoFileProvider.getSoFile(AppUtils.getApplicationContext())
                .doOnNext(file -> onSoLoaded(callback, config, file))
                .subscribe(new EmptyObserver<File>() {
                    @Override
                    public void onError(Throwable e) {
                        synchronized (SoLoader.this) {
                            // Reset to null so the next loadSo starts a fresh fetch instead of
                            // queueing forever.
                            loaded = null;
                        }
                        if (callback != null) {
                            callback.onLoaded(null);
                        }
                        notifyPending(false);
                    }
                });
        return true;
    }
}
