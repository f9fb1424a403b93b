/*
 * Each helper wraps a string in a SpannableString and applies its styling span over the whole
 * text. The Res variants resolve the string resource first, then delegate. createImageSpan loads a
 * bitmap through ImageLoader2, falling back to a bundled drawable when an Exception is thrown. It
 * then sizes the drawable and attaches it with LevelDrawableSpan to a single placeholder
 * character.
 */
package com.lormedex.calridex.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.lormedex.calridex.R;
import com.lormedex.calridex.ui.LevelDrawableSpan;
import com.gj.basemodule.image2.ImageLoader2;

public class SpanUtils {

    /**
     * 创建指定字体大小的span
     * @param text
     * @param pxSize pixel
     * @return
     */
    public static SpannableString createSizeSpan(String text, int pxSize){
        SpannableString spannableString = new SpannableString(text);
        // Spans cover the range 0 to length. INCLUSIVE_EXCLUSIVE extends the span to text inserted
        // at its start but not at its end; this matters only once the text is copied into an
        // editable buffer.
        spannableString.setSpan(new AbsoluteSizeSpan(pxSize),0,text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 创建指定字体样式的span
     * @param text
     * @param appearance shuold write by @StyleRes
     * @return
     */
    public static SpannableString createAppearanceSpan(Context context, String text, @StyleRes int appearance){
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new TextAppearanceSpan(context, appearance),0,text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * 创建颜色span
     * @param context
     * @param textId
     * @param color
     * @return
     */
    public static SpannableString createColorSpanFromRes(Context context, @StringRes int textId, @ColorRes int color){
        return createColorSpan(context, context.getString(textId), color);
    }

    /**
     * 创建颜色span
     * @param context
     * @param text
     * @param color
     * @return
     */
    public static SpannableString createColorSpan(Context context, String text, @ColorRes int color){
        SpannableString spannableString = new SpannableString(text);
        // color is a color resource id resolved through Resources, unlike createUnderlineSpan,
        // which takes an ARGB int directly.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)),0,text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 利用色值创建色值span
     * @param text
     * @param color hex like #ffffff
     * @return
     */
    public static SpannableString createHexColorSpan(String text, String color){
        SpannableString spannableString = new SpannableString(text);
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for strings it cannot parse.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)),0,text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 创建带有下划线的色值span
     * @param context
     * @param contentResId
     * @param color
     * @return
     */
    public static SpannableString createUnderlineSpanFromRes(Context context, @StringRes int contentResId, @ColorInt int color){
        // Here color is already an ARGB value, not a resource id; only the text is resolved from
        // resources.
        return createUnderlineSpan(context.getResources().getString(contentResId), color);
    }

    /**
     * 创建带有下划线的色值span
     * @param content
     * @param color
     * @return
     */
    public static SpannableString createUnderlineSpan(String content, @ColorInt int color){
        SpannableString spannableString = new SpannableString(content);
        // Underline and foreground color are two separate spans over the same full range.
        spannableString.setSpan(new UnderlineSpan(), 0,content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color),0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 创建一个图片的span
     * @param context
     * @param imageUrl network image url
     * @return
     */
    public static SpannableString createImageSpan(final Context context, String imageUrl) {
        Drawable imageDrawable = null;
        try {
            // On any Exception from loading or wrapping, the bundled default medal drawable is
            // used instead.
            Bitmap bitmap = ImageLoader2.getInstance().loadUrlBitmap(context, imageUrl);
            imageDrawable = new BitmapDrawable(context.getResources(),bitmap);
        } catch (Exception e) {
            imageDrawable = context.getResources().getDrawable(R.drawable.icon_default_fans_medal);
        }
        catch (Throwable th){
            th.printStackTrace();
        }

        // A drawable's bounds start empty, so they are set to its intrinsic size or the span would
        // draw nothing.
        imageDrawable.setBounds(0, 0, imageDrawable.getIntrinsicWidth(),imageDrawable.getIntrinsicHeight());
        // The single character "a" is only a placeholder; the span over index 0 to 1 draws the
        // drawable in its place.
        SpannableString mPayTipSpan = new SpannableString("a");
        mPayTipSpan.setSpan(new LevelDrawableSpan(imageDrawable), 0, 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return mPayTipSpan;
    }

}
