package com.gj.rong.itembinder;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import tv.zenlemex.core.util.AppUtils;

/**
 * 快捷回复列表的间距：左右留白，条目之间留出间隔
 */
public class QuickItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = AppUtils.dpToPx(16);
        outRect.right = AppUtils.dpToPx(16);
        outRect.top = parent.getChildLayoutPosition(view) == 0 ? AppUtils.dpToPx(8) : 0;
        outRect.bottom = AppUtils.dpToPx(8);
    }
}
