package com.zenlemex.chatapp.mine.edituser.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.model.Tag;
import com.zenlemex.chatapp.mine.edituser.ui.TagConstants;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 标签编辑页的已选标签，颜色随标签类型（{@link TagConstants}），点击移除
 */
public class SelectedTagViewBinder extends ItemViewBinder<Tag, SelectedTagViewBinder.ViewHolder> {

    public interface SelectedTagRemoveListener {
        void onRemove(int position);
    }

    private final int tagType;
    private final SelectedTagRemoveListener listener;

    /**
     * @param tagType 标签类型 1 性格 2 运动 3 音乐 4 食物偏好 5 电影题材 6 旅行偏好
     */
    public SelectedTagViewBinder(int tagType, SelectedTagRemoveListener listener) {
        this.tagType = tagType;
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
        tagView.setTextColor(tagView.getResources().getColor(TagConstants.tagColors[tagType]));
        tagView.setBackgroundResource(TagConstants.tagBackgroundsAlt[tagType]);
        // 移除时按当前位置（前面的标签可能已被移除）
        tagView.setOnClickListener(v -> listener.onRemove(holder.getAdapterPosition()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
