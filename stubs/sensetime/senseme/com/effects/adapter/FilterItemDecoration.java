/*
 * Stand-in for the SenseTime effects SDK (sensetime.senseme.com.effects, from the SenseME demo; not served): spacing of
 * the filter grid.
 */
package sensetime.senseme.com.effects.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FilterItemDecoration extends RecyclerView.ItemDecoration {

    private final GridLayoutManager layoutManager;

    public FilterItemDecoration(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int space = (int) (4 * view.getResources().getDisplayMetrics().density);
        outRect.set(space, space, space, space);
    }
}
