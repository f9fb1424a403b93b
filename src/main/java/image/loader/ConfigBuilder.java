/*
 * Fluent holder for the image engine that a configuration carries.
 */
package image.loader;

import image.loader.request.glide.ImageEngine;

public class ConfigBuilder {
    public ImageEngine factory;

    public ConfigBuilder setFactory(ImageEngine factory) {
        this.factory = factory;
        return this;
    }
}
