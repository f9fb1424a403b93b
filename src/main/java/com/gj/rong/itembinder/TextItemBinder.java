/*
 * Binds plain strings into a tappable text row and passes the tapped string to the listener given
 * at construction.
 */
package com.gj.rong.itembinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.im.core.R;

import me.drakeet.multitype.ItemViewBinder;

public class TextItemBinder extends ItemViewBinder<String, TextItemBinder.TextViewHolder> {
    TextClickListener listener;

    public TextItemBinder(TextClickListener listener) {
        this.listener = listener;
    }

    public interface TextClickListener {
        void onTextClick(String item);
    }

    /**
     * No null check is made here, so a listener must be passed to the constructor.
     */
    private void onTextClick(String model, View view) {
        listener.onTextClick(model);
    }

    @Override
    protected void onBindViewHolder(@NonNull TextViewHolder viewHolder, @NonNull final String s) {
        viewHolder.textView.setText(s);
        // The click lambda captures the string from this bind, so recycled rows report their
        // current text.
        viewHolder.itemView.setOnClickListener(v -> onTextClick(s, v));
    }

    @NonNull
    @Override
    protected TextViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // With a null root, the layout's own root layout parameters are not applied; the
        // RecyclerView assigns its own when it adds the view.
        return new TextViewHolder(View.inflate(viewGroup.getContext(), R.layout.item_text, null));
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
        }
    }
}
