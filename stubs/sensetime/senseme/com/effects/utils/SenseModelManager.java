package sensetime.senseme.com.effects.utils;

/**
 * Stand-in for the SenseTime effects SDK model manager: only the "models and licence loaded" flag the app sets
 * once its SenseTime model resources are in place (ChatMainActivity) and reads before opening beauty settings.
 */
public final class SenseModelManager {

    /**
     * SenseTime 模型与授权已就绪
     */
    public static volatile boolean isReady = false;

    private SenseModelManager() {
    }
}
