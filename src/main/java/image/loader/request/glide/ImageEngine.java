/*
 * Abstraction a loading backend implements: displaying an ImageOptions request, a synchronous get
 * returning the result, clearing a view, and reacting to low memory.
 */
package image.loader.request.glide;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import image.loader.request.entity.ImageOptions;

public interface ImageEngine {

    void onLowMemory(@NonNull Context context);

    void display(@NonNull Context context, ImageOptions entity);

    void clear(@NonNull Context context, ImageView imageView);

    Object get(@NonNull Context context, ImageOptions entity) throws Exception;

}
