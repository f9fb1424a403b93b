/*
 * Stand-in for SVGAPlayer (com.github.yyued:SVGAPlayer-Android), which the project's Maven repository
 * does not serve. Reads an SVGA file from the assets or a stream into an SVGAVideoEntity and hands it
 * to the ParseCompletion on the main thread (onError when the bytes are not an SVGA animation).
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        InputStream in;
        try {
            in = context.getAssets().open(name);
        } catch (IOException | RuntimeException e) {
            deliver(callback, null);
            return;
        }
        decodeFromInputStream(in, name, callback, true);
    }

    /** The older name of {@link #decodeFromAssets}. */
    @Deprecated
    public void parse(String assetsName, ParseCompletion callback) {
        decodeFromAssets(assetsName, callback);
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback) {
        decodeFromInputStream(inputStream, cacheKey, callback, false);
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback,
                                      boolean closeInputStream) {
        SVGAVideoEntity entity = null;
        try {
            entity = SVGAVideoEntity.read(SVGAVideoEntity.readAll(inputStream));
        } catch (IOException | RuntimeException e) {
            entity = null;
        } finally {
            if (closeInputStream) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                    // already read
                }
            }
        }
        deliver(callback, entity);
    }

    private static void deliver(ParseCompletion callback, SVGAVideoEntity entity) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (entity != null) {
                callback.onComplete(entity);
            } else {
                callback.onError();
            }
        });
    }
}
