/*
 * Stand-in for Luban (top.zibin.luban:Luban), which the project's Maven repository does not serve.
 */
package top.zibin.luban;

import java.io.File;

/** Called on the main thread by {@link Luban.Builder#launch()}, once per image. */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
