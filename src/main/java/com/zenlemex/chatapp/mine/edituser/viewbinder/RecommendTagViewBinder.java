package com.zenlemex.chatapp.mine.edituser.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.model.Tag;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 标签编辑页的可选标签：已选的标签置灰不可再点
 */
public class RecommendTagViewBinder extends ItemViewBinder<Tag, RecommendTagViewBinder.ViewHolder> {

    public interface RecommendTagClickListener {
        void onItemClick(int position);
    }

    private final RecommendTagClickListener listener;

    public RecommendTagViewBinder(RecommendTagClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_recommend_tag, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Tag item) {
        TextView tagView = (TextView) holder.itemView;
        tagView.setText(item.name);
        tagView.setEnabled(!item.selected);
        tagView.setOnClickListener(item.selected ? null : v -> listener.onItemClick(getPosition(holder)));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
