package com.zenlemex.chatapp.widgets.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.image2.ImageLoader2;
import com.zenlemex.chatapp.model.MyGiftModel;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 收到的礼物的一格：礼物图、名称、数量
 */
public class MyGiftItemBinder extends ItemViewBinder<MyGiftModel, MyGiftItemBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(com.lormedex.calridex.R.layout.item_my_gift, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MyGiftModel item) {
        ImageLoader2.getInstance().displayUrlDefault(holder.itemView.getContext(), holder.pic, item.pic);
        holder.name.setText(item.name);
        holder.num.setText("x" + item.num);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView pic;
        final TextView name;
        final TextView num;

        ViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(com.lormedex.calridex.R.id.ivGiftPic);
            name = itemView.findViewById(com.lormedex.calridex.R.id.tvGiftName);
            num = itemView.findViewById(com.lormedex.calridex.R.id.tvGiftNum);
        }
    }
}
