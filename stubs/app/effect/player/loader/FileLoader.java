/*
 * Stand-in for the effect player SDK's loader hooks (app.effect.player.loader, obfuscated SDK; not served): the app
 * fetches the file of an effect package the SDK does not hold yet (the app's EffectFileLoader).
 */
package app.effect.player.loader;

public interface FileLoader {

    /**
     * @param fileName the package's address
     * @param filePath where the SDK keeps it; callback gets that path once the file is there
     */
    void load(String fileName, String filePath, LoadCallback callback, int priority);
}
