package app.resources3.common.listener;

import android.view.View;

/**
 * 列表项的点击：位置，或位置与该项的数据
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemClickWithData(View view, int position, Object data);
}
