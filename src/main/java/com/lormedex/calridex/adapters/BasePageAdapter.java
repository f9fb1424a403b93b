package com.lormedex.calridex.adapters;

import android.view.View;

import com.gj.rong.emoji.ViewPagerAdapter;

import java.util.List;

/**
 * 以 View 为页的分页适配器（页是同一种 View）
 */
@SuppressWarnings("unchecked")
public class BasePageAdapter<T extends View> extends ViewPagerAdapter {

    public BasePageAdapter(List<T> pageViews) {
        super((List<View>) (List<?>) pageViews);
    }
}
