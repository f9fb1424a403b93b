package com.lormedex.calridex.ui.widget.recyclerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * 按新旧两个列表的元素比较的 DiffUtil.Callback，子类只需比较两个元素
 */
public abstract class SimpleDiffCallback<O, N> extends DiffUtil.Callback {

    private final List<? extends O> oldList;
    private final List<? extends N> newList;

    public SimpleDiffCallback(List<? extends O> oldList, List<? extends N> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return areItemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return areContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    /** 是否同一项（比如 id 相同） */
    public abstract boolean areItemsTheSame(@NonNull O oldItem, @NonNull N newItem);

    /** 同一项的显示内容是否相同 */
    public abstract boolean areContentsTheSame(@NonNull O oldItem, @NonNull N newItem);
}
