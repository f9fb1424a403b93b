/*
 * Shows photos as a grid of thumbnail cells whose height is a third of the screen width less
 * margins. Taps report both the position and the item to the shared listener. Items arrive through
 * addItems, because the adapter starts with no list.
 */
package com.gj.rong.album.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gj.rong.album.bean.ImageFolderBean;

import app.resources3.R;

import image.loader.request.ImageLoader;

import java.io.File;

import tv.zenlemex.core.util.AppUtils;

public class ImageGridApter extends BaseRecyclerAdapter<ImageFolderBean, RecyclerView.ViewHolder> {

    public ImageGridApter(Context context) {
        super(context, null);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_item_photo_thumb, parent, false);
        return new GridViewHolder(view);
    }

    private class GridViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;

        public GridViewHolder(View convertView) {
            super(convertView);
            thumbView = (ImageView) convertView.findViewById(R.id.iv_photo);
            // three columns across the screen width
            int size = (Resources.getSystem().getDisplayMetrics().widthPixels - AppUtils.dpToPx(2) * 6) / 3;
            // The width fills the cell and the height is the computed size. On a 1080 px screen
            // where 2 dp is 6 px, (1080 - 36) / 3 = 348.
            thumbView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GridViewHolder h = (GridViewHolder) holder;
        ImageFolderBean item = items.get(position);
        // Writes the holder's adapter position back into the bean, so the item carries its grid
        // index.
        item.position = h.getAdapterPosition();

        // Decodes each thumbnail at 100 dp square, whatever the cell size is.
        ImageLoader.getInstance().newBuilder()
                .load(new File(item.thumbnailsPath))
                .setSize(AppUtils.dpToPx(100), AppUtils.dpToPx(100))
                .into(context, h.thumbView);

        bindClickListener(h.itemView, h.getAdapterPosition());
    }

    /**
     * The position is fixed when the row is bound, and the item is looked up from items at tap
     * time, so both refer to the row as it was last bound.
     */
    private void bindClickListener(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClickWithData(v, position, items.get(position));
                }
            }
        });
    }
}
