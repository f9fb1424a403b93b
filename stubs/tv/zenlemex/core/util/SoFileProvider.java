/*
 * Stand-in for the provider of the effect player's native library (the Skottie renderer's .so, which the real app
 * fetches; no native code runs here): hands over the library's file in the app's native library folder.
 */
package tv.zenlemex.core.util;

import android.content.Context;

import java.io.File;

import io.reactivex.Observable;

public class SoFileProvider {

    public static final String SO_NAME = "libskottie.so";

    private SoFileProvider() {
    }

    public static Observable<File> getSoFile(Context context) {
        return Observable.fromCallable(() -> new File(context.getApplicationInfo().nativeLibraryDir, SO_NAME));
    }
}
