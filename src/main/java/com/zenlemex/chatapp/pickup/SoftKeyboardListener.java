/*
 * Detects the soft keyboard showing and hiding from changes in an activity's visible window
 * height. A global layout listener on the decor view compares each visible frame height with the
 * last stored one and calls onKeyboardShown when it shrank by more than 350, or onKeyboardHidden
 * when it grew by more than 350, passing the difference.
 */
package com.zenlemex.chatapp.pickup;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardListener {
    int lastVisibleHeight;
    private View rootView;
    private OnSoftKeyBoardChangeListener listener;

    /**
     * The instance is not kept here; it stays reachable through the layout listener it registered,
     * which is never removed.
     */
    public static void attach(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyboardListener keyboardListener = new SoftKeyboardListener(activity);
        keyboardListener.setListener(listener);
    }

    private void setListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public SoftKeyboardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                System.out.println("" + visibleHeight);
                if (lastVisibleHeight == 0) {//一开始激活这个listener的时候 记录根视图的可见高度作为初始值
                    lastVisibleHeight = visibleHeight;
                } else {
                    if (lastVisibleHeight == visibleHeight) {
                        // Changes of 350 or less pass both checks below and leave the stored
                        // height as it was.
                        return;
                    }
                    // 如果两次高度不一致 说明界面发生了变化 但是由于键盘弹起后可能出现多次该软键盘高度变化的情况
                    // 因此这里采用 distance阈值的方式过滤掉由于键盘多次不同高度变化而多次调整listview高度的问题
                    if (lastVisibleHeight - visibleHeight > 350) {
                        // 可见高度变小 说明键盘显示了
                        if (listener != null) {
                            listener.onKeyboardShown(lastVisibleHeight - visibleHeight);
                        }
                        // The baseline moves only on a large jump: from 1920, a drop to 1200
                        // reports 720 and stores 1200; a later 1150 differs by 50 and is ignored.
                        lastVisibleHeight = visibleHeight;
                        return;
                    }
                    if (visibleHeight - lastVisibleHeight > 350) {
                        // 可见高度变大 说明键盘隐藏了
                        if (listener != null) {
                            listener.onKeyboardHidden(visibleHeight - lastVisibleHeight);
                        }
                        lastVisibleHeight = visibleHeight;
                        return;
                    }

                }
            }
        });
    }

    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardHidden(int keyboardHeight);

        void onKeyboardShown(int keyboardHeight);
    }
}
