package com.zenlemex.chatapp.mine.edituser.viewbinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.image2.ImageLoader2;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 个人信息编辑页横向列表里的一张缩略图，点击回调位置；子类给出每项的图片地址
 */
public abstract class ThumbnailViewBinder<T> extends ItemViewBinder<T, ThumbnailViewBinder.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final OnItemClickListener listener;

    protected ThumbnailViewBinder(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    protected abstract String imageOf(@NonNull T item);

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_edit_album, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull T item) {
        ImageLoader2.getInstance().loadImage(context, holder.imageView, imageOf(item));
        holder.itemView.setOnClickListener(v -> listener.onItemClick(getPosition(holder)));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_album);
        }
    }
}
