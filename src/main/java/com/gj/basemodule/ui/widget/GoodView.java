package com.gj.basemodule.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 点赞动画：在目标 View 上方弹出一段文字(如 "+1")，向上飘动并淡出后消失
 */
public class GoodView extends PopupWindow {

    private static final int DISTANCE = 60;
    private static final int DURATION = 800;

    private final Context context;
    private final TextView textView;

    public GoodView(Context context) {
        super(context);
        this.context = context;
        textView = new TextView(context);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * @param text     文字
     * @param color    文字颜色
     * @param textSize 文字大小(sp)
     */
    public void setText(String text, int color, int textSize) {
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void show(View anchor) {
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float distance = DISTANCE * context.getResources().getDisplayMetrics().density;
        int height = textView.getMeasuredHeight() + (int) Math.ceil(distance);
        setHeight(height);
        int offsetX = (anchor.getWidth() - textView.getMeasuredWidth()) / 2;
        int offsetY = -anchor.getHeight() - height;
        if (!isShowing()) {
            showAsDropDown(anchor, offsetX, offsetY);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(textView, "translationY", 0, -distance),
                ObjectAnimator.ofFloat(textView, "alpha", 1f, 0f));
        set.setDuration(DURATION);
        set.start();
        textView.postDelayed(() -> {
            if (isShowing()) dismiss();
        }, DURATION);
    }
}
