/*
 * Stand-in for the GJ effect engine (com.gj.effect, proprietary; not in the repo): the parts GJEffectView and its
 * layers need. An effect package is a folder (or a zip of it) with config.json:
 * {"width","height","topMargin","duration","repeat","deferred","fitEnd","actions":[...],"layers":[{"type":
 * "bitmap|gif|lottie|svga|particle|skottie|vap","file","folder","width","height","x","y","startDelay","duration",
 * "hideOnEnd","loop","actions":[...], ...}]}. Sizes are px; -1 = match parent.
 */
package com.gj.effect;

public interface EffectLoadCallback {
    /** config is null when the effect could not be loaded */
    void onLoaded(EffectConfig config);
}
