/*
 * Shows one dot per page in a horizontal row, painting the selected dot with one drawable and the
 * rest with another. setTotal rebuilds the row with the first dot selected. setSelectPosition
 * moves the selection by swapping two backgrounds and tracking currentPosition. Tapping a dot
 * selects it and notifies the listener, but only when a listener is set. Color and size setters
 * store new values and rebuild drawables, while dots already shown keep the backgrounds and layout
 * they were given.
 */
package com.lormedex.calridex.ui.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.lormedex.calridex.R;

public class PagerIndicator extends LinearLayout {
    private static final int DEFAULT_SELECTED_COLOR = 0xfff81b5f;
    private static final int DEFAULT_UNSELECTED_COLOR = 0xff383838;
    /**
     * Side length in pixels of each dot, used when the attribute is absent.
     */
    private static final int DEFAULT_INDICATOR_SIZE = 30;
    /**
     * Gap in pixels to the left of every dot after the first, used when the attribute is absent.
     */
    private static final int DEFAULT_INDICATOR_SPACE = 30;

    private OnIndicatorClickListener itemClickListener;

    private int selectedColor;
    private int unselectedColor;
    private int indicatorSize;
    private int indicatorSpace;
    /**
     * Index of the dot that currently has the selected background.
     */
    private int currentPosition;

    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerIndicator);
        indicatorSize = a.getDimensionPixelSize(R.styleable.PagerIndicator_indicatorSize, DEFAULT_INDICATOR_SIZE);
        indicatorSpace = a.getDimensionPixelSize(R.styleable.PagerIndicator_indicatorSpace, DEFAULT_INDICATOR_SPACE);
        selectedColor = a.getColor(R.styleable.PagerIndicator_selectedColor, DEFAULT_SELECTED_COLOR);
        unselectedColor = a.getColor(R.styleable.PagerIndicator_unselectedColor, DEFAULT_UNSELECTED_COLOR);
        // Drawables given as attributes take priority. The colors are used only to build fallback
        // drawables.
        selectedDrawable = a.getDrawable(R.styleable.PagerIndicator_selectedDrawable);
        unselectedDrawable = a.getDrawable(R.styleable.PagerIndicator_unselectedDrawable);
        if (selectedDrawable == null) {
            // A corner radius of half the side turns the square dot into a circle. With a size of
            // 30 the radius is 15.
            selectedDrawable = createDrawable(selectedColor, indicatorSize / 2);
        }
        if (unselectedDrawable == null) {
            unselectedDrawable = createDrawable(unselectedColor, indicatorSize / 2);
        }
        a.recycle();
    }

    private Drawable createDrawable(@ColorInt int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    private View createIndicatorView(final int position) {
        View indicatorView = new View(getContext());
        // Building dot 0 resets the selection to 0, so every setTotal starts with the first dot
        // selected.
        if (position == 0) {
            currentPosition = 0;
            indicatorView.setBackgroundDrawable(selectedDrawable);
        } else {
            indicatorView.setBackgroundDrawable(unselectedDrawable);
        }
        LinearLayout.LayoutParams layoutParams = new LayoutParams(indicatorSize, indicatorSize);
        // Only dots after the first get a left margin, so n dots span n * size + (n - 1) * space.
        // Three default dots take 150 px.
        if (position != 0) {
            layoutParams.leftMargin = indicatorSpace;
        }

        indicatorView.setLayoutParams(layoutParams);
        indicatorView.setClickable(true);
        indicatorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a tap does not move the selection either.
                if (itemClickListener != null) {
                    setSelectPosition(position);
                    itemClickListener.onItemClick(position);
                }
            }
        });
        return indicatorView;
    }

    /**
     * @param selectedColor 选中颜色
     */
    public void setColors(@ColorInt int selectedColor, @ColorInt int unSelectedColor) {
        if (this.selectedColor == selectedColor && this.unselectedColor == unSelectedColor) return;

        this.selectedColor = selectedColor;
        this.unselectedColor = unSelectedColor;

        // Existing dots keep their current background objects. The new drawables appear only on
        // dots built by setTotal or changed by setSelectPosition afterwards.
        selectedDrawable = createDrawable(selectedColor, indicatorSize / 2);

        unselectedDrawable = createDrawable(this.unselectedColor, indicatorSize / 2);
        invalidate();
    }

    /**
     * @param size indicator大小
     */
    public void setIndicatorSize(int size) {
        if (indicatorSize == size) return;
        // The size is only stored. Current dots keep their layout params until setTotal builds new
        // ones, and the drawables keep their radius until a color setter rebuilds them.
        indicatorSize = size;
        invalidate();
    }

    /**
     * @param space indicator之间的距离
     */
    public void setIndicatorSpace(int space) {
        if (indicatorSpace == space) return;
        // The space is only stored. Existing margins stay until setTotal builds new dots.
        indicatorSpace = space;
        invalidate();
    }

    /**
     * @param itemClickListener 点击监听器
     */
    public void setOnItemClickListener(OnIndicatorClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectPosition(int position) {
        // Out-of-range and repeated positions are ignored. Otherwise the previous dot gets the
        // unselected drawable and the new dot the selected one.
        if (position >= getChildCount() || position < 0) return;
        if (currentPosition == position) return;
        if (currentPosition < getChildCount() && currentPosition >= 0) {
            getChildAt(currentPosition).setBackgroundDrawable(unselectedDrawable);
        }
        getChildAt(position).setBackgroundDrawable(selectedDrawable);
        currentPosition = position;
    }

    /**
     * @param selectedColor 选中颜色
     */
    public void setSelectedColor(@ColorInt int selectedColor) {
        if (this.selectedColor == selectedColor) return;
        this.selectedColor = selectedColor;
        this.selectedDrawable = createDrawable(selectedColor, indicatorSize / 2);
        invalidate();
    }

    /**
     * @param total indicator的数量
     */
    public void setTotal(int total) {
        // Negative totals are ignored, and a total of zero clears the row.
        if (total < 0) return;
        this.removeAllViews();
        for (int i = 0; i < total; i++) {
            this.addView(createIndicatorView(i));
        }
    }

    /**
     * @param unselectedColor 未选中颜色
     */
    public void setUnselectedColor(@ColorInt int unselectedColor) {
        if (this.unselectedColor == unselectedColor) return;
        this.unselectedColor = unselectedColor;
        this.unselectedDrawable = createDrawable(unselectedColor, indicatorSize / 2);
        invalidate();
    }

    public interface OnIndicatorClickListener {
        void onItemClick(int position);
    }
}
