package com.zenlemex.chatapp.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.bfsapp.R;
import com.zenlemex.chatapp.model.UserMenuBean;

import java.util.List;

/**
 * 「我的」页菜单格子的适配器；条目类型即菜单类型（UserFragment.TYPE_*）
 */
public class UserMenuAdapter extends BaseAdapter {
    /** 菜单类型的上界（UserFragment.TYPE_* 都小于它） */
    private static final int TYPE_COUNT = 21;

    private final Context context;
    private final List<UserMenuBean> items;

    public UserMenuAdapter(Context context, List<UserMenuBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UserMenuBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_user_menu, parent, false);
        }
        bindView(view, position);
        return view;
    }

    public void bindView(View view, int position) {
        UserMenuBean item = items.get(position);
        ImageView icon = view.findViewById(R.id.ivMenuIcon);
        TextView title = view.findViewById(R.id.tvMenuTitle);
        icon.setImageResource(item.getIconRes());
        title.setText(item.getTitle());
    }
}
