/*
 * Binds QuickReplyModel items as selectable tab labels. Each tap reports the tab's list position
 * to a TabSelectListener, and the model's chosen flag drives the selected look.
 */
package com.gj.rong.itembinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.rong.model.QuickReplyModel;

import app.im.core.R;

import me.drakeet.multitype.ItemViewBinder;

import tv.zenlemex.core.util.AppUtils;

public class TabItemBinder extends ItemViewBinder<QuickReplyModel, TabItemBinder.TabViewHolder> {



    public interface TabSelectListener {
        void onTabSelected(int index);
    }
    private TabSelectListener listener;

    public TabItemBinder(TabSelectListener mOnItemClickListener) {
        this.listener = mOnItemClickListener;
    }

    /**
     * Taps are ignored when no listener was given.
     */
    private void onTabClick(TabViewHolder holder, View view) {
        if (listener != null) {
            // The position is read at tap time, so the index matches the tab's current place even
            // after the list changes.
            listener.onTabSelected(getPosition(holder));
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull final TabViewHolder holder, @NonNull QuickReplyModel model) {
        holder.textView.setText(model.text);
        holder.textView.setOnClickListener(v -> onTabClick(holder, v));
        // Both branches set the selected state and the color, so a recycled tab does not keep the
        // look of a previous item.
        if (model.chosen) {
            holder.textView.setSelected(true);
            holder.textView.setTextColor(AppUtils.getColor(R.color.text_highlight));
        } else {
            holder.textView.setSelected(false);
            holder.textView.setTextColor(AppUtils.getColor(R.color.text_normal));
        }
    }

    @NonNull
    @Override
    protected TabViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View layout = inflater.inflate(R.layout.item_tab, parent, false);
        return new TabViewHolder(layout);
    }

    static class TabViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        TabViewHolder(View itemView) {
            super(itemView);
            // The inflated layout root is itself the TextView, so it is cast rather than looked
            // up.
            textView = (TextView) itemView;
        }
    }
}
