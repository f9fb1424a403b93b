/*
 * Spaces a grid whose adapter position 0 is a full-width title with zero offsets. Every other item
 * is treated as grid cell position minus 1, so columns and the first row are counted from position
 * 1.
 */
package com.lormedex.calridex.ui.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TitleGridItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int horizontalSpacing, verticalSpacing;
    private boolean includeEdge;

    public TitleGridItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.horizontalSpacing = spacing;
        this.verticalSpacing = spacing;
        this.includeEdge = includeEdge;
    }

    public TitleGridItemDecoration(int spanCount, int horizontal, int vertical, boolean includeEdge) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontal;
        this.verticalSpacing = vertical;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        if (position == 0) { // item position.第一个是标题
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        } else {
            // With spanCount 3, positions 1, 2 and 3 fall in columns 0, 1 and 2, and position 4
            // wraps back to column 0.
            int column = (position - 1) % spanCount; // item column
            if (includeEdge) {
                outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount; // spacingo - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * horizontalSpacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // This is the same as position <= spanCount, meaning grid index below spanCount.
                // With spanCount 3, positions 1 to 3 get the top inset.
                if (position < spanCount || position==spanCount) { // top edge
                    outRect.top = verticalSpacing; // item top
                }
                outRect.bottom = verticalSpacing; // item bottom
            } else {
                outRect.left = column * horizontalSpacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount; // spacingo - (column + 1) * ((1f /    spanCount) * spacing)
                // Only the rows after the first get the full verticalSpacing on top, and there is
                // no bottom inset.
                if (position > spanCount) {
                    outRect.top =  verticalSpacing; // item top
                }
            }
        }
    }
}
