package com.sdk.xmwebviewsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.xmwebviewsdk.R;

/**
 * 客服页的标题栏：返回箭头与页面标题（页面抛出的标题），颜色可由主题设置
 */
public class TitileView extends LinearLayout {
    private TextView backView;
    private TextView titleView;

    public TitileView(Context context) {
        super(context);
        init(context);
    }

    public TitileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_hollycrm_title, this);
        backView = findViewById(R.id.tv_back_TitileView);
        titleView = findViewById(R.id.tv_title_TitileView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setFontColor(int color) {
        backView.setTextColor(color);
        titleView.setTextColor(color);
    }
}
