package com.zenlemex.chatapp.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.live.model.ReceiveGift;
import com.zenlemex.chatapp.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 用户卡片的礼物橱窗：一件收到的礼物
 */
public class GiftWallItemBinder extends ItemViewBinder<ReceiveGift, GiftWallItemBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_gift_wall, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ReceiveGift item) {
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
