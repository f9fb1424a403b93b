/*
 * Stand-in for the effect player SDK's loader hook (app.effect.loader, obfuscated SDK; not served): TemplateLoadTask
 * offers it a loaded config whose layers need more than the package (Skottie needs its native library first).
 */
package app.effect.loader;

import com.gj.effect.EffectConfig;
import com.gj.effect.OnConfigLoadedListener;

public interface EffectLoader {

    /**
     * @return true when this loader takes the config over and calls listener itself once it is ready
     */
    boolean load(EffectConfig config, OnConfigLoadedListener listener);
}
