/*
 * Stand-in for the GJ effect engine (com.gj.effect, proprietary; not in the repo): the callback the login screen
 * names; the engine's EffectCallback.
 */
package com.gj.effect;

public interface EffectLoadCallback extends EffectCallback {
}
