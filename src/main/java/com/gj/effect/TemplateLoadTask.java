/*
 * Loads an effect config on a background thread from the first string argument and an optional
 * type, then delivers it on the main thread. If the config contains a Skottie layer and an
 * interceptor is set, the interceptor gets the first chance to handle it. When the interceptor
 * accepts, the listener is not called here. A load failure is printed and reported to the listener
 * as a null config.
 */
package com.gj.effect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.gj.effect.layer.BaseLayer;
import com.gj.effect.layer.SkottieLayer;

import app.effect.loader.EffectLoader;

import java.util.ArrayList;

public class TemplateLoadTask extends AsyncTask<String, Void, EffectConfig> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private String type;
    private OnConfigLoadedListener listener;
    private EffectLoader interceptor;

    public TemplateLoadTask(Context context, OnConfigLoadedListener listener,EffectLoader interceptor) {
        this(context, listener, null,interceptor);
    }

    public TemplateLoadTask(Context context, OnConfigLoadedListener listener, String type,EffectLoader interceptor) {
        // Only the application context is kept, so no activity stays referenced while the task
        // runs.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.type = type;
        this.interceptor = interceptor;
    }

    @Override
    protected EffectConfig doInBackground(String... strings) {
        EffectConfig config = null;
        try {
            // Only the first argument is used as the source; an empty argument array ends up as a
            // null config through the catch below.
            config = EffectConfig.load(context, strings[0], type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    @Override
    protected void onPostExecute(final EffectConfig effectConfig) {
        if (effectConfig != null) {
            ArrayList<BaseLayer> layers = effectConfig.getLayers();
            if (layers != null) {
                for (BaseLayer layer : layers) {
                    // Configs with Skottie layers may be taken over by the interceptor
                    if (layer instanceof SkottieLayer) {
                        // The interceptor is asked once per Skottie layer until it returns true,
                        // which ends delivery here.
                        if (interceptor != null && interceptor.load(effectConfig, listener)) {
                            return;
                        }
                    }
                }
            }
        }
        listener.onConfigLoaded(effectConfig);
    }
}
