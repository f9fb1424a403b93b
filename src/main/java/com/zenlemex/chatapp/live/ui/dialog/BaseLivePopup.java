/*
 * Wraps a PopupWindow around a layout inflated once in the constructor, sized to its content and
 * dismissed by taps outside it. Clicks wired by view id also close the popup, and toggle opens it
 * below an anchor or closes it when it is already showing.
 */
package com.zenlemex.chatapp.live.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class BaseLivePopup extends PopupWindow {

    protected View contentView;

    public BaseLivePopup(Activity context, int contentViewId) {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(contentViewId, null);
        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
    }

    public void setOnViewClickListener(int viewId, final View.OnClickListener listener) {
            contentView.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's listener runs before dismiss, so it still sees the popup as
                    // showing.
                    listener.onClick(v);
                    dismiss();
                }
            });
    }

    public void setViewVisibility(int viewId, int visibility) {
        getContentView().findViewById(viewId).setVisibility(visibility);
    }

    public void toggle(View anchor) {
        // The x offset uses the anchor's layout-param width, not its measured width: a width of
        // 120 gives 60, MATCH_PARENT (-1) gives 0 and WRAP_CONTENT (-2) gives -1, while y is fixed
        // at 18 here.
        if (!isShowing()) {
            // x方向上偏移一半
            showAsDropDown(anchor, anchor.getLayoutParams().width / 2, 18);
        } else {
            dismiss();
        }
    }

    @Override
    public View getContentView() {
        return contentView;
    }
}
