/*
 * Stand-in for pl.droidsonroids.gif:android-gif-drawable, whose decoder is native code. Only the
 * members the app calls: an ImageView that shows a GifDrawable (its first frame, see GifDrawable).
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }
}
