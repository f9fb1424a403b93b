/*
 * Page adapter over a list of views that also gives a page indicator the same icon resource for
 * every index.
 */
package com.lormedex.calridex.adapters;

import android.view.View;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

public class IconPageAdapter<T extends View> extends BasePageAdapter<T> implements IconPagerAdapter {

    private int mIconResId;

    public IconPageAdapter(List<T> mListViews, int iconResId) {
        super(mListViews);
        mIconResId = iconResId;
    }

    @Override
    public int getIconResId(int index) {
        return mIconResId;
    }

}
