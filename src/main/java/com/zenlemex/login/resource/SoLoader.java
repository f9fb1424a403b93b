package com.zenlemex.login.resource;

import app.effect.player.loader.EffectSoLoader;
import app.logging.core.Log2;

import com.gj.basemodule.network.EmptyObserver;
import com.gj.effect.EffectCallback;
import com.gj.effect.EffectConfig;

import java.io.File;

import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.SoFileProvider;

public class SoLoader implements EffectSoLoader {

    private static final SoLoader instance = new SoLoader();

    private Boolean loaded; // 一次加载原则

    private SoLoader() {
    }

    public static SoLoader getInstance() {
        return instance;
    }

    private void onSoLoaded(EffectCallback callback, EffectConfig config, File file) throws Exception {
        loaded = true;
        Log2.e("so 已加载完成");
        if (callback != null) {
            callback.onLoaded(config);
        }
    }

    @Override
    public boolean loadSo(final EffectConfig config, final EffectCallback callback) {
        if (loaded != null && loaded) {
            return false;
        }
        if (loaded != null && !loaded) {
            return true;
        }
        loaded = false;
        SoFileProvider.getSoFile(AppUtils.getApplicationContext())
                .doOnNext(file -> onSoLoaded(callback, config, file))
                .subscribe(new EmptyObserver<File>() {
                    @Override
                    public void onError(Throwable e) {
                        loaded = null;
                        if (callback != null) {
                            callback.onLoaded(null);
                        }
                    }
                });
        return true;
    }
}
