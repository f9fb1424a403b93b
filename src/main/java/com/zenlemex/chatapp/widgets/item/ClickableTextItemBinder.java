package com.zenlemex.chatapp.widgets.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 一段可点击的文字（例如动态摘要），点击任意一项都执行同一个动作
 */
public class ClickableTextItemBinder extends ItemViewBinder<String, ClickableTextItemBinder.ViewHolder> {

    private final Runnable onClick;

    public ClickableTextItemBinder(Runnable onClick) {
        this.onClick = onClick;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(com.lormedex.calridex.R.layout.item_clickable_text, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        holder.text.setText(item);
        holder.itemView.setOnClickListener(v -> onClick.run());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(com.lormedex.calridex.R.id.tvClickableText);
        }
    }
}
