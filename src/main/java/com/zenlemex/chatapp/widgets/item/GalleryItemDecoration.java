package com.zenlemex.chatapp.widgets.item;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import tv.zenlemex.core.util.AppUtils;

/**
 * 横向列表的间距：除第一项外，每项左边留 8dp
 */
public class GalleryItemDecoration extends RecyclerView.ItemDecoration {

    private static final int SPACE_DP = 8;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = AppUtils.dpToPx(SPACE_DP);
        }
    }
}
