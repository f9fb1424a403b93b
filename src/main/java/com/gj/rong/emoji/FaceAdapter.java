package com.gj.rong.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.zenlemex.chatapp.live.adapter.BaseAdapter;

import java.util.List;

/**
 * 表情面板一页的表格
 */
public class FaceAdapter extends BaseAdapter<EmojiItem> {
    private final int cellSize;

    public FaceAdapter(Context context, List<EmojiItem> items) {
        super(context);
        this.items = items;
        this.cellSize = (int) (44 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellSize));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int resId = items.get(position).getResId();
        if (resId == 0) {
            imageView.setImageDrawable(null);
        } else {
            imageView.setImageResource(resId);
        }
        return imageView;
    }
}
