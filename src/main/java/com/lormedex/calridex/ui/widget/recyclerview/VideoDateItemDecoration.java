package com.lormedex.calridex.ui.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 视频约会列表的间距：整行的头部卡片只留上下间距，两列的用户卡片按所在列分左右间距
 */
public class VideoDateItemDecoration extends RecyclerView.ItemDecoration {
    private final GridLayoutManager layoutManager;
    private final int spacing;

    public VideoDateItemDecoration(GridLayoutManager layoutManager, int spacing) {
        this.layoutManager = layoutManager;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = layoutManager.getSpanCount();
        GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
        outRect.bottom = spacing;
        if (lookup.getSpanSize(position) == spanCount) {
            outRect.left = spacing;
            outRect.right = spacing;
            return;
        }
        int column = lookup.getSpanIndex(position, spanCount);
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
    }
}
