/*
 * Stand-in for shizhefei ViewPagerIndicator (com.shizhefei:ViewPagerIndicator), which the project's
 * Maven repository does not serve: gives each tab's text the selected or unselected colour and size,
 * blended while the pager is between two pages.
 */
package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.widget.TextView;

public class OnTransitionTextListener {

    private boolean hasColor;
    private int selectColor;
    private int unSelectColor;
    private boolean hasSize;
    private float selectSize;
    private float unSelectSize;

    /** The TextView inside a tab; by default the tab view itself. */
    public TextView getTextView(View tabItemView, int position) {
        return (TextView) tabItemView;
    }

    public final OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        hasColor = true;
        return this;
    }

    /** Text sizes in sp. */
    public final OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        hasSize = true;
        return this;
    }

    /** Called by the indicator: selectPercent is 1 for the selected tab, 0 for the others, between while scrolling. */
    public void onTransition(View tabItemView, int position, float selectPercent) {
        TextView text = getTextView(tabItemView, position);
        if (text == null) {
            return;
        }
        if (hasColor) {
            text.setTextColor(blend(unSelectColor, selectColor, selectPercent));
        }
        if (hasSize) {
            text.setTextSize(unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }

    private static int blend(int from, int to, float fraction) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xff;
            int b = (to >>> shift) & 0xff;
            result |= Math.round(a + (b - a) * fraction) << shift;
        }
        return result;
    }
}
