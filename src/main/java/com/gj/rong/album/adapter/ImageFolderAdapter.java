/*
 * Lists image folders. Each row shows the folder name, its picture count in parentheses and a
 * thumbnail read from a file path, and a card tap goes to the shared click listener with the row's
 * current position.
 */
package com.gj.rong.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gj.rong.album.bean.ImageFolderBean;

import app.resources3.R;

import image.loader.request.ImageLoader;

import java.io.File;
import java.util.List;

public class ImageFolderAdapter extends BaseRecyclerAdapter<ImageFolderBean, RecyclerView.ViewHolder> {

    public ImageFolderAdapter(Context context, List<ImageFolderBean> data) {
        super(context, data);
    }


    @Override
    public PhotoFolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, since RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.layout_item_image_folder, parent, false);
        return new PhotoFolderViewHolder(view);
    }


    protected class PhotoFolderViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView countView;
        public ImageView thumbView;
        public CardView cardView;


        public PhotoFolderViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            countView = (TextView) view.findViewById(R.id.tv_count);
            thumbView = (ImageView) view.findViewById(R.id.iv_thumb);
            cardView = (CardView) view.findViewById(R.id.card_view);
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        PhotoFolderViewHolder vh = (PhotoFolderViewHolder) holder;
        ImageFolderBean item = items.get(position);

        vh.nameView.setText(item.fileName);
        // With pisNum 12 the count reads "(12)".
        vh.countView.setText(String.format("(%1$d)", item.pisNum));

        // Loads the thumbnail from its file path with the disk cache strategy NONE, so no disk
        // copy of it is kept.
        ImageLoader.getInstance().newBuilder()
                .load(new File(item.thumbnailsPath))
                .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                .into(context, vh.thumbView);
        // The tap handler is only set when a listener exists at bind time, so a listener
        // registered later reaches a row only once that row is rebound.
        if (itemClickListener != null) {
            vh.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it follows inserts and moves. It is
                    // RecyclerView.NO_POSITION if the row is no longer in the adapter.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
        }

    }
}
