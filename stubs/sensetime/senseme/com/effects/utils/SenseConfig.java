/*
 * Stand-in for the SenseTime effects SDK (sensetime.senseme.com.effects, from the SenseME demo; not served): SDK switches.
 */
package sensetime.senseme.com.effects.utils;

public class SenseConfig {
    /** keep the "first load" mark (the panel's first-open hints show again) */
    public static boolean keepFirstLoad = false;

    /** the app's SenseAR account (stand-in values; the app backend's stand-in knows them) */
    public static final String SENSEAR_APP_ID = "gj_sensear_app";
    public static final String SENSEAR_APP_SECRET = "0123456789abcdef0123456789abcdef";
    /** the SenseAR material group holding the beauty panel's stickers */
    public static final String STICKER_GROUP_ID = "stickers";

    private SenseConfig() {
    }
}
