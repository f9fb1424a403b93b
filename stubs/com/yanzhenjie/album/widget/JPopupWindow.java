/*
 * Stand-in for Album (com.yanzhenjie:album, a modified copy the app was built with): the served
 * 2.1.3 is built on the old support library and lacks the copy's API. The copy's popup window base: focus,
 * outside touch and the direction it animates from.
 */
package com.yanzhenjie.album.widget;

import android.app.Activity;
import android.widget.PopupWindow;

public class JPopupWindow extends PopupWindow {
    protected final Activity mActivity;
    protected AnimaDirect mDirect;

    public JPopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /** focusable, closed by a touch outside; animates from direct; isDim: dims the screen behind */
    public void setCommonConfig(Activity activity, AnimaDirect direct, boolean isDim) {
        mDirect = direct;
        setFocusable(true);
        setOutsideTouchable(true);
        if (isDim) {
            android.view.WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.5f;
            activity.getWindow().setAttributes(lp);
        }
    }
}
