package com.zenlemex.chatapp.widgets.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.image2.ImageLoader2;
import com.zenlemex.chatapp.friends.model.AlbumBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 相册的一格图片，点击回调所在位置
 */
public class AlbumItemBinder extends ItemViewBinder<AlbumBean, AlbumItemBinder.ViewHolder> {

    public interface OnAlbumClickListener {
        void onAlbumClick(int position);
    }

    private final OnAlbumClickListener listener;

    public AlbumItemBinder(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(com.lormedex.calridex.R.layout.item_others_album, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AlbumBean item) {
        ImageLoader2.getInstance().displayUrlDefault(holder.itemView.getContext(), holder.image, item.getUrl());
        holder.videoMark.setVisibility(item.getVideoUrl() == null || item.getVideoUrl().isEmpty() ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> listener.onAlbumClick(getPosition(holder)));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView videoMark;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(com.lormedex.calridex.R.id.ivAlbumImage);
            videoMark = itemView.findViewById(com.lormedex.calridex.R.id.ivAlbumVideo);
        }
    }
}
