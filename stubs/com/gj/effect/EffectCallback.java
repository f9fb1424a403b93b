/*
 * Stand-in for the GJ effect engine (com.gj.effect, proprietary; not in the repo): the answer of a load.
 */
package com.gj.effect;

public interface EffectCallback {
    /** config is null when the effect could not be loaded */
    void onLoaded(EffectConfig config);
}
