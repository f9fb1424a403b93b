/*
 * Lazily creates one shared loader that passes each request builder's options to an ImageEngine.
 * setFactory must run before display or loadSync, which otherwise throw NullPointerException with
 * the message "factory == null"; setFactory itself rejects null.
 */
package image.loader.request;

import android.content.Context;

import java.util.Objects;

import image.loader.request.glide.ImageEngine;

public class ImageLoader {

    private static ImageLoader instance;
    private ImageEngine factory;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Package-private entry used by ImageRequestBuilder.into; the engine receives the builder's
     * own options object, not a copy.
     */
    void display(Context context, ImageRequestBuilder builder) {
        Objects.requireNonNull(factory, "factory == null");
        factory.display(context, builder.build());
    }

    Object loadSync(Context context, ImageRequestBuilder builder) throws Exception {
        Objects.requireNonNull(factory, "factory == null");
        return factory.get(context, builder.build());
    }

    public ImageRequestBuilder newBuilder() {
        return new ImageRequestBuilder();
    }

    public void setFactory(ImageEngine factory) {
        Objects.requireNonNull(factory, "factory == null");
        this.factory = factory;
    }
}
