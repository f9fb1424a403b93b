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
import com.zenlemex.chatapp.friends.model.AlbumBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 个人信息编辑页的相册缩略图（横向列表），点击打开相册编辑
 */
public class AlbumViewBinder extends ItemViewBinder<AlbumBean, AlbumViewBinder.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final OnItemClickListener listener;

    public AlbumViewBinder(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_edit_album, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AlbumBean item) {
        // 刚上传未刷新的图片只有本地路径
        String image = item.getUrl() != null ? item.getUrl() : item.getPath();
        ImageLoader2.getInstance().loadImage(context, holder.imageView, image);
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
