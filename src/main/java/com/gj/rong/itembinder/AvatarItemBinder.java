/*
 * Binds ImageInfo2 items to a picture cell in a multitype RecyclerView list. onCreateViewHolder
 * inflates the cell, and the holder looks up its two views once; onBindViewHolder loads the
 * picture, toggles the selected mark and routes taps to the listener given at construction.
 */
package com.gj.rong.itembinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.ui.widget.CornerImageView;
import com.gj.rong.model.ImageInfo2;

import app.im.core.R;
import image.loader.request.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

public class AvatarItemBinder extends ItemViewBinder<ImageInfo2, AvatarItemBinder.AvatarViewHolder> {
    private AvatarClickListener listener;


    public interface AvatarClickListener {
        void onItemClick(ImageInfo2 item);
    }

    public AvatarItemBinder(AvatarClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null listener is allowed; taps are then ignored.
     */
    private void onItemClick(ImageInfo2 model, View view) {
        if (listener != null) {
            listener.onItemClick(model);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull AvatarViewHolder holder, @NonNull ImageInfo2 model) {
        holder.bind(model);
        // The click lambda is reset on every bind, so a recycled view reports the item it now
        // shows, not the one it showed before.
        holder.itemView.setOnClickListener(v -> onItemClick(model, v));
    }

    @NonNull
    @Override
    protected AvatarViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AvatarViewHolder(inflater.inflate(
                R.layout.item_avatar,
                parent, false));
    }

    static class AvatarViewHolder extends RecyclerView.ViewHolder {
        CornerImageView avatarImage;
        ImageView selectedMark;


        AvatarViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.iv_picture);
            selectedMark = itemView.findViewById(R.id.iv_selected_mark);
        }


        public void bind(ImageInfo2 model) {
            // The same default picture is shown while loading and when the load fails.
            ImageLoader.getInstance().newBuilder().setErrorResId(R.drawable.ic_default_picture).setPlaceholderResId(R.drawable.ic_default_picture).setUrl(model.pic).into(itemView.getContext(), avatarImage);
            // The mark appears only for items whose uploaded flag is set; the else branch hides it
            // again on recycled views.
            if (model.uploaded) {
                selectedMark.setVisibility(View.VISIBLE);
            } else {
                selectedMark.setVisibility(View.GONE);
            }
        }
    }
}
