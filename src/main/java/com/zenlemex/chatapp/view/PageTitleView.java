package com.zenlemex.chatapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 他人主页标题栏：返回、标题（昵称）、副标题（距离）、更多；点击回调 0 = 返回，1 = 更多。
 * 图标和文字颜色随头部折叠程度（alpha）渐变
 */
public class PageTitleView extends RelativeLayout {

    /** 点击返回 */
    public static final int ACTION_BACK = 0;
    /** 点击更多 */
    public static final int ACTION_MORE = 1;

    private final ImageView backIv;
    private final ImageView moreIv;
    private final TextView titleTv;
    private final TextView subTitleTv;
    private Function1<Integer, Unit> mListener;

    public PageTitleView(Context context) {
        this(context, null);
    }

    public PageTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(com.lormedex.calridex.R.layout.view_page_title, this, true);
        backIv = findViewById(com.lormedex.calridex.R.id.ivPageTitleBack);
        moreIv = findViewById(com.lormedex.calridex.R.id.ivPageTitleMore);
        titleTv = findViewById(com.lormedex.calridex.R.id.tvPageTitle);
        subTitleTv = findViewById(com.lormedex.calridex.R.id.tvPageSubTitle);
        backIv.setOnClickListener(v -> dispatch(ACTION_BACK));
        moreIv.setOnClickListener(v -> dispatch(ACTION_MORE));
    }

    private void dispatch(int action) {
        if (mListener != null) {
            mListener.invoke(action);
        }
    }

    public void setMListener(Function1<Integer, Unit> listener) {
        this.mListener = listener;
    }

    public void setTitleText(String text) {
        titleTv.setText(text);
    }

    public void setTitleColor(int color) {
        titleTv.setTextColor(color);
    }

    public void setSubTitleColor(int color) {
        subTitleTv.setTextColor(color);
    }

    public void setSubTitleVisibilityAndText(boolean visible) {
        subTitleTv.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSubTitleVisibilityAndText(boolean visible, String text) {
        subTitleTv.setText(text);
        setSubTitleVisibilityAndText(visible);
    }

    public void setMoreIvVisibility(boolean visible) {
        moreIv.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBackResource(int resId, float alpha) {
        backIv.setImageResource(resId);
        backIv.setAlpha(alpha);
    }

    public void setMoreIvResource(int resId, float alpha) {
        moreIv.setImageResource(resId);
        moreIv.setAlpha(alpha);
    }
}
