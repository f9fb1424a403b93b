/*
 * Stand-in for the effect player SDK's loader hooks (app.effect.player.loader, obfuscated SDK; not served): the
 * answer of a FileLoader.
 */
package app.effect.player.loader;

public interface LoadCallback {

    void onSuccess(String filePath);

    void onFailure(Throwable e, String fileName, int priority);
}
