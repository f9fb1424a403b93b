/*
 * Stand-in for shizhefei ViewPagerIndicator (com.shizhefei:ViewPagerIndicator), which the project's
 * Maven repository does not serve: the bar drawn under the selected tab of a FixedIndicatorView.
 */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class DrawableBar {

    private final Drawable drawable;

    public DrawableBar(Context context, int drawableId) {
        drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable != null) {
            drawable.setState(new int[]{android.R.attr.state_selected});
        }
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /** The drawable's own width, or the tab's when it has none. */
    public int getWidth(int tabWidth) {
        int w = drawable == null ? -1 : drawable.getIntrinsicWidth();
        return w > 0 ? w : tabWidth;
    }

    /** The drawable's own height, or the tab's when it has none. */
    public int getHeight(int tabHeight) {
        int h = drawable == null ? -1 : drawable.getIntrinsicHeight();
        return h > 0 ? h : tabHeight;
    }
}
