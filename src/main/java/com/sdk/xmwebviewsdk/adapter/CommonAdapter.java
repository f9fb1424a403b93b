package com.sdk.xmwebviewsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 的通用适配器：每项用 itemLayout 经 CommonViewHolder 复用，由子类 setView 绑定数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> list;
    private final int itemLayout;

    public CommonAdapter(Context context, List<T> list, int itemLayout) {
        this.context = context;
        this.list = list;
        this.itemLayout = itemLayout;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getViewHolder(context, convertView, parent, itemLayout);
        setView(holder, position, getItem(position));
        return holder.getConvertView();
    }

    public abstract void setView(CommonViewHolder holder, int position, T t);
}
