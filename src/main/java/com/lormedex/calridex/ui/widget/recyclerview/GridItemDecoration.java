/*
 * Pads each cell of a RecyclerView grid so that the horizontal spacing is split evenly between
 * columns. The includeEdge option adds that spacing on the outer edges as well. getItemOffsets
 * works out a cell's column from its adapter position, and equals and hashCode compare all four
 * settings.
 */
package com.lormedex.calridex.ui.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int horizontalSpacing, verticalSpacing;
    private boolean includeEdge;

    public GridItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.horizontalSpacing = spacing;
        this.verticalSpacing = spacing;
        this.includeEdge = includeEdge;
    }

    public GridItemDecoration(int spanCount, int horizontal, int vertical, boolean includeEdge) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontal;
        this.verticalSpacing = vertical;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // spanCount must be non-zero, or the modulo throws ArithmeticException. Each item is
        // counted as taking one span.
        int column = position % spanCount; // item column

        if (includeEdge) {
			// One column's right inset plus the next column's left inset always sums to exactly
			// horizontalSpacing, even after integer division. With spanCount 3 and spacing 30, the
			// columns get 30/10, 20/20 and 10/30, so every gap and each outer edge is 30.
			outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount; // spacingo - column * ((1f / spanCount) * spacing)
			outRect.right = (column + 1) * horizontalSpacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets a top inset, and every row gets a bottom inset.
            if (position < spanCount) { // top edge
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing; // item bottom
        } else {
			// With spanCount 3 and spacing 30, the columns get 0/20, 10/10 and 20/0, so the outer
			// edges are 0 and the inner gaps are 30.
			outRect.left = column * horizontalSpacing / spanCount; // column * ((1f / spanCount) * spacing)
			outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount; // spacingo - (column + 1) * ((1f /    spanCount) * spacing)
            // Rows after the first get half of verticalSpacing on top and no bottom inset. A
            // spacing of 30 therefore gives 15 between rows.
            if (position >= spanCount) {
                outRect.top = (int)(verticalSpacing * 0.5f); // item top
            }
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GridItemDecoration that = (GridItemDecoration) o;

        if (spanCount != that.spanCount)
            return false;
        if (horizontalSpacing != that.horizontalSpacing)
            return false;
        if (verticalSpacing != that.verticalSpacing)
            return false;
        return includeEdge == that.includeEdge;
    }

    @Override
    public int hashCode() {
        // For (3, 10, 10, true) this gives 99294.
        int result = spanCount;
        result = 31 * result + horizontalSpacing;
        result = 31 * result + verticalSpacing;
        result = 31 * result + (includeEdge ? 1 : 0);
        return result;
    }
}
