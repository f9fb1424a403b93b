/*
 * Html.ImageGetter for chat HTML that picks one of three paths by image source. Paths containing
 * "/emoji/" map to a local emoji_ drawable found by reflection. GIF URLs and other URLs get a
 * LevelListDrawable placeholder that the image loader later fills. After each load, the bound
 * TextView's text is re-set so the new size is laid out. Width and height from the constructor set
 * the placeholder and final bounds, and 0 means unconstrained.
 */
package com.gj.rong.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lormedex.calridex.R;
import image.loader.request.ImageLoader;
import tv.zenlemex.core.util.AppUtils;

import java.lang.reflect.Field;

public class EmojiImageGetter implements Html.ImageGetter {
    public static final String EMOJI_PREFIX = "emoji_";
    private TextView textView;
    private int viewHeight;
    private int viewWidth;

    @Override
    public Drawable getDrawable(final String source) {
        final LevelListDrawable levelListDrawable = new LevelListDrawable();
        // A null source gets an empty drawable with no bounds, so nothing is drawn for it.
        if (source == null) {
            return levelListDrawable;
        }
        if (source.contains("/emoji/")) {
            // The emoji name is the text between the last "/" and the last ".png". For example,
            // ".../emoji/smile.png" gives "smile", which looks up R.drawable.emoji_smile.
            return getEmojiDrawable(source.substring(source.lastIndexOf("/") + 1, source.lastIndexOf(".png")));
        } else if (source.contains(".gif")) {
            // GIFs get a 50×50 placeholder and are then shown at their intrinsic size, ignoring
            // the configured view size.
            levelListDrawable.addLevel(0, 0, null);
            levelListDrawable.setBounds(0, 0, 50, 50);
            ImageLoader.getInstance().newBuilder().setUrl(source).setSize(Integer.MIN_VALUE, Integer.MIN_VALUE).setListener(new EmptyDrawableTarget() {
                @Override
                public void onResourceReady(Drawable resource) {
                    levelListDrawable.addLevel(1, 1, resource);
                    levelListDrawable.setBounds(0, 0, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                    levelListDrawable.setLevel(1);
                    if (EmojiImageGetter.this.textView != null) {
                        CharSequence text = EmojiImageGetter.this.textView.getText();
                        EmojiImageGetter.this.textView.setText(text);
                    }
                }
            }).into(AppUtils.getApplicationContext(), null);
        } else {
            levelListDrawable.addLevel(0, 0, null);
            // The placeholder uses the configured size only when both dimensions are positive.
            // Otherwise it falls back to 180×50. The load size request uses the same rule.
            if (this.viewWidth > 0 && this.viewHeight > 0) {
                levelListDrawable.setBounds(0, 0, this.viewWidth, this.viewHeight);
            } else {
                levelListDrawable.setBounds(0, 0, 180, 50);
            }
            ImageLoader.getInstance().newBuilder().setUrl(source).setSize((this.viewWidth <= 0 || this.viewHeight <= 0) ? Integer.MIN_VALUE : this.viewWidth, (this.viewWidth <= 0 || this.viewHeight <= 0) ? Integer.MIN_VALUE : this.viewHeight).setListener(new EmptyDrawableTarget() {
                @Override
                public void onResourceReady(Drawable resource) {
                    levelListDrawable.addLevel(1, 1, resource);
                    // The width is the configured width if set, otherwise the intrinsic width.
                    // When only the width is set, the height follows the aspect ratio: width 200
                    // and a 400×300 image give 200×150.
                    int i = EmojiImageGetter.this.viewWidth > 0 ? EmojiImageGetter.this.viewWidth : resource.getIntrinsicWidth();
                    // keep the image's aspect ratio when only the width is fixed
                    int i2 = EmojiImageGetter.this.viewWidth > 0 ? EmojiImageGetter.this.viewHeight > 0 ? EmojiImageGetter.this.viewHeight : (int) (EmojiImageGetter.this.viewWidth * ((float) resource.getIntrinsicHeight() / resource.getIntrinsicWidth())) : resource.getIntrinsicHeight();
                    levelListDrawable.setBounds(0, 0, i, i2);
                    levelListDrawable.setLevel(1);
                    if (EmojiImageGetter.this.textView != null) {
                        CharSequence text = EmojiImageGetter.this.textView.getText();
                        EmojiImageGetter.this.textView.setText(text);
                    }
                }
            }).into(AppUtils.getApplicationContext(), null);
        }
        return levelListDrawable;
    }

    private Drawable getEmojiDrawable(String emojiName) {
        int emojiResId = getResIdByName(EMOJI_PREFIX, emojiName);
        // An emoji with no matching drawable field gets an empty drawable instead of an exception.
        if (emojiResId == -1) {
            return new LevelListDrawable();
        }
        Drawable emojiDrawable = AppUtils.getResources().getDrawable(emojiResId);
        // Every local emoji is drawn as a square of the emoji_size dimension, whatever its own
        // size.
        emojiDrawable.setBounds(0, 0, (int) AppUtils.getDimension(R.dimen.emoji_size), (int) AppUtils.getDimension(R.dimen.emoji_size));
        return emojiDrawable;
    }

    /**
     * Reads the static int field named prefix + name from R.drawable by reflection. Any failure,
     * such as a missing field, returns -1.
     */
    public static int getResIdByName(String prefix, String name) {
        try {
            Field field = R.drawable.class.getDeclaredField(prefix + name);
            field.setAccessible(true);
            return Integer.parseInt(field.get(null).toString());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Height 0 means the loaded image keeps its aspect ratio at the given width.
     */
    public EmojiImageGetter(@Nullable TextView tv, int w) {
        initView(tv, w, 0);
    }

    public EmojiImageGetter(TextView tv) {
        initView(tv, 0, 0);
    }

    public EmojiImageGetter(TextView tv, int w, int h) {
        initView(tv, w, h);
    }

    private void initView(TextView tv, int w, int h) {
        this.textView = tv;
        this.viewWidth = w;
        this.viewHeight = h;
    }
}
