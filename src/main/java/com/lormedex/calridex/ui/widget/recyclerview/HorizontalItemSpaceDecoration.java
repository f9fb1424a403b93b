package com.lormedex.calridex.ui.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表的间距：相邻两项之间留 space，首项前、末项后是否也留由参数决定
 */
public class HorizontalItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean includeStart;
    private final boolean includeEnd;

    public HorizontalItemSpaceDecoration(int space, boolean includeStart, boolean includeEnd) {
        this.space = space;
        this.includeStart = includeStart;
        this.includeEnd = includeEnd;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.left = position == 0 && includeStart ? space : 0;
        outRect.right = position < count - 1 || includeEnd ? space : 0;
    }
}
