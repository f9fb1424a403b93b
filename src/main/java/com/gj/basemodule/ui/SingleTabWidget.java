package com.gj.basemodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.basemodule.resources.R;

/**
 * 首页底部的单选 tab 栏：每个 tab 由 {@link #setLayout(int)} 给出的布局填充（图标 tab_icon、文字 tab_text），
 * 同一时间只有一个 tab 处于选中状态，点击或 {@link #setCurrentTab(int)} 切换时通知 {@link OnTabChangedListener}
 */
public class SingleTabWidget extends LinearLayout {

    public interface OnTabChangedListener {
        void onTabChanged(int tabIndex);
    }

    @LayoutRes
    private int tabLayout;
    private OnTabChangedListener listener;

    public SingleTabWidget(Context context) {
        this(context, null);
    }

    public SingleTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setLayout(@LayoutRes int layout) {
        tabLayout = layout;
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        this.listener = listener;
    }

    public View addTab(@DrawableRes int icon, @StringRes int text, int index, @ColorRes int textColor) {
        View tab = LayoutInflater.from(getContext()).inflate(tabLayout, this, false);
        ((ImageView) tab.findViewById(R.id.tab_icon)).setImageResource(icon);
        TextView textView = tab.findViewById(R.id.tab_text);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColorStateList(getContext(), textColor));
        tab.setOnClickListener(v -> setCurrentTab(index));
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        addView(tab, index, params);
        return tab;
    }

    public void setCurrentTab(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (listener != null) {
            listener.onTabChanged(index);
        }
    }
}
