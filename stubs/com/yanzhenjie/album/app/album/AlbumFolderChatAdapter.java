/*
 * Stand-in for Album (com.yanzhenjie:album, a modified copy the app was built with): the served
 * 2.1.3 is built on the old support library and lacks the copy's API. The chat copy's folder list:
 * one row per folder (its name and file count); a tap reports the row.
 */
package com.yanzhenjie.album.app.album;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.album.AlbumFolder;
import com.yanzhenjie.album.impl.OnCompatItemClickListener;

import java.util.List;

public class AlbumFolderChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<AlbumFolder> mAlbumFolders;
    private final OnCompatItemClickListener mItemClickListener;

    public AlbumFolderChatAdapter(Context context, List<AlbumFolder> albumFolders, OnCompatItemClickListener itemClickListener) {
        mAlbumFolders = albumFolders;
        mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AlbumFolder folder = mAlbumFolders.get(position);
        ((TextView) holder.itemView).setText(folder.getName() + "(" + folder.getAlbumFiles().size() + ")");
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAlbumFolders == null ? 0 : mAlbumFolders.size();
    }
}
