package com.gj.basemodule.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出 / 收起：比较页面可见区域和根布局的高度差
 */
public final class KeyboardHeightUtils {
    /**
     * 高度差超过屏幕的 1/4 视为键盘弹出
     */
    private static final float KEYBOARD_RATIO = 0.25f;

    private KeyboardHeightUtils() {
    }

    public static void observe(Activity activity, KeyboardHeightListener listener) {
        View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int rootHeight = root.getHeight();
                int keyboardHeight = rootHeight - visible.bottom;
                boolean isShown = rootHeight > 0 && keyboardHeight > rootHeight * KEYBOARD_RATIO;
                if (isShown != shown) {
                    shown = isShown;
                    if (isShown) {
                        listener.onKeyboardShown(keyboardHeight);
                    } else {
                        listener.onKeyboardHidden(keyboardHeight);
                    }
                }
            }
        });
    }

    public interface KeyboardHeightListener {
        void onKeyboardHidden(int height);

        void onKeyboardShown(int height);
    }
}
