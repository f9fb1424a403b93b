/*
 * Stand-in for the effect player SDK's loader hooks (app.effect.player.loader, obfuscated SDK; not served): a config
 * whose layers need a native library (Skottie) waits until the app has it (the app's SoLoader). It is the SDK's
 * template interceptor (app.effect.loader.EffectLoader), which TemplateLoadTask asks.
 */
package app.effect.player.loader;

import com.gj.effect.EffectCallback;
import com.gj.effect.EffectConfig;
import com.gj.effect.OnConfigLoadedListener;

import app.effect.loader.EffectLoader;

public interface EffectSoLoader extends EffectLoader {

    /**
     * @return true when the library is being fetched: callback then gets the config (null on failure)
     */
    boolean loadSo(EffectConfig config, EffectCallback callback);

    @Override
    default boolean load(EffectConfig config, OnConfigLoadedListener listener) {
        return loadSo(config, listener::onConfigLoaded);
    }
}
