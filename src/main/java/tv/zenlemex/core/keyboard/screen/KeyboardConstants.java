/*
 * Shared names: the preference file and keys for saved landscape and portrait keyboard heights,
 * plus the Android dimen resource names that WindowMetrics looks up.
 */
package tv.zenlemex.core.keyboard.screen;

public class KeyboardConstants {
    public static final String PREFS_NAME = "keyboard_pref_xg";
    public static final String KEY_LANDSCAPE_HEIGHT = "keyboard_height_l";
    public static final String KEY_PORTRAIT_HEIGHT = "keyboard_height_p";
    public static final String KEY_STATUS_BAR_HEIGHT = "status_bar_height";
    public static final String KEY_NAVIGATION_BAR_HEIGHT = "navigation_bar_height";
    public static final String DIMEN_TYPE = "dimen";
    public static final String ANDROID_PACKAGE = "android";
}
