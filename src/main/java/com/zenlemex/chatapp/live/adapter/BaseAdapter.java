/*
 * Generic list adapter that keeps its rows in one mutable list and answers the count, item and id
 * queries straight from that list. addData appends and then refreshes, prependItem inserts at the
 * top and refreshes, and clear empties the list without refreshing. getView returns null here, so
 * a subclass has to supply the row views.
 */
package com.zenlemex.chatapp.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 公用扩展的adapter
 */

public class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected List<T> items;
    protected LayoutInflater inflater;
    protected Context context;

    public BaseAdapter(Context context) {
        items = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 添加数据
     */
    public void addData(List<T> data) {
        if (data != null) {
            items.addAll(data);
        }
        // The refresh runs even when data is null, so a null call still redraws the list.
        notifyDataSetChanged();
    }

    /**
     * 插入一条数据
     */
    public void prependItem(T item) {
        if (item != null) {
            items.add(0, item);
            notifyDataSetChanged();
        }
    }

    /**
     * 清空数据
     */
    public void clear() {
        // No notifyDataSetChanged here, so callers follow this with addData or their own refresh;
        // otherwise the list view keeps the old count.
        items.clear();
    }

    public List<T> getData() {
        return items;
    }

    public boolean isDataEmpty() {
        return items.isEmpty();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when rows are inserted before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

}
