/*
 * Base RecyclerView adapter that keeps the item list, a LayoutInflater built once from the
 * context, and an optional click listener that subclasses attach while binding. Subclasses supply
 * holder creation and binding. A null list counts as empty.
 */
package com.gj.rong.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.resources3.common.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;
    protected OnItemClickListener itemClickListener;

    protected BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Creates the list on first use when none was given, then appends datas and redraws every row
     * rather than only the inserted range. datas must not be null, because addAll rejects it.
     */
    public void addItems(List<T> datas) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
