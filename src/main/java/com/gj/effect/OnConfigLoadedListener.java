/*
 * Callback that receives a loaded effect config, which may be null.
 */
package com.gj.effect;

import androidx.annotation.Nullable;

public interface OnConfigLoadedListener {
    void onConfigLoaded(@Nullable EffectConfig config);
}
