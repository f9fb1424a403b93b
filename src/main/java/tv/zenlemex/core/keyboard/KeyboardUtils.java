/*
 * Static helpers for the soft keyboard. They show and hide it through InputMethodManager on a
 * given view, save and read the last keyboard height per orientation in the default MMKV store,
 * decide from a touch whether to hide it, and watch an activity's content layout to detect when it
 * appears or disappears. Heights are keyed by orientation, so a value saved in portrait is read
 * back only in portrait. KeyboardHeightProvider and observeKeyboardVisibility write these heights,
 * and KeyboardPanelsSwitcher reads them as a fallback.
 */
package tv.zenlemex.core.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import tv.zenlemex.core.keyboard.screen.WindowMetrics;
import tv.zenlemex.core.util.MmkvHelper;

/**
 *
 * 软键盘相关控制
 */
public class KeyboardUtils {
    private KeyboardUtils() { }

    /**
     * 获取上次保存的键盘高度，默认高度为 0
     *
     * @param context        上下文
     * @return               上次保存的键盘高度，如果一次都没有使用过，则是默认值
     */
    public static int getSavedKeyboardHeight(Context context) {
        // The default is 0 dp converted to pixels, that is 0, returned when nothing has been saved
        // for the current orientation.
        return MmkvHelper.INSTANCE.getDefaultMmkv().getInt(WindowMetrics.isPortrait(context) ? "keyboard_height_p" : "keyboard_height_l", WindowMetrics.dpToPx(context, 0.0F));
    }

    /**
     * 隐藏软键盘
     *
     * 注意：这个方法不会清除 EditText 焦点
     */
    public static void hideKeyboard(final View focusView) {
        InputMethodManager inputMethodManager = (InputMethodManager) focusView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view should be attached to a window.
        inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }

    /**
     * 软键盘是否应该隐藏
     *
     * @param v       当前获得焦点 或 触摸当前 View
     * @param event   手势事件
     * @return        true -> 键盘应该隐藏；否则，保持当前状态
     */
    public static boolean shouldHideKeyboardOnTouch(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Window-relative bounds; the event's X and Y are compared with them directly, so they
            // must share that origin. For example, an EditText at (40,300) sized 600x120 keeps a
            // touch at (100,350) and hides the keyboard for (100,500).
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 获得焦点的 View 被触摸，事件归原 View 处理，不影响键盘和 Panel 状态
                return false;
            }

            hideKeyboard(v);
            return true;
        }

        // Views other than EditText never cause hiding, and a touch exactly on an edge counts as
        // outside.
        return false;
    }

    /**
     * 保存键盘的高度
     *
     * @param context       上下文，用来判断横竖屏
     * @param keyboardHeight  系统键盘的高度
     */
    public static void saveKeyboardHeight(Context context, int keyboardHeight) {
        // Orientation is read at save time, so the height is stored under the key of whichever
        // orientation is current.
        MmkvHelper.INSTANCE.getDefaultMmkv().putInt(WindowMetrics.isPortrait(context) ? "keyboard_height_p" : "keyboard_height_l", keyboardHeight);
    }

    /**
     * 显示指定的 View 上的键盘布局
     *
     * @param focusView 需要获取焦点的 View（一般是 EditText）
     */
    public static void showKeyboard(final View focusView) {
        // Focus is requested first, so the keyboard that is shown targets this view.
        focusView.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) focusView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(focusView, 0);
    }

    /**
     * 显示软键盘（会先让 View 获取焦点）
     *
     * @param view 需要获取焦点的 View（一般是 EditText）
     */
    public static void showSoftInput(final View view) {
        // Makes the view focusable in both modes, so the requestFocus in showKeyboard can succeed.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        showKeyboard(view);
    }

    /**
     * 隐藏软键盘
     *
     * @param view 当前获得焦点的 View
     */
    public static void hideSoftInput(final View view) {
        hideKeyboard(view);
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        return WindowMetrics.getScreenHeight(context);
    }

    /**
     * 监听软键盘的显示与隐藏，键盘显示时保存键盘高度并同步给面板
     *
     * @param activity   当前 Activity
     * @param panel      与键盘切换的面板，可为 null
     * @param listener   键盘显示状态变化回调
     */
    public static void observeKeyboardVisibility(final Activity activity, final View panel, final OnKeyboardVisibilityListener listener) {
        final View contentView = activity.findViewById(android.R.id.content);
        // Gaps of 100 dp or less count as no keyboard; for example, at density 3 the threshold is
        // 300 px.
        final int threshold = WindowMetrics.dpToPx(activity, 100.0F);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Last reported visibility, false at first; the listener is called only when this
            // flips.
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                contentView.getWindowVisibleDisplayFrame(frame);
                // Root view height minus the bottom of the visible frame; for example, a root of
                // 2400 with a frame bottom of 1580 gives 820.
                int keyboardHeight = contentView.getRootView().getHeight() - frame.bottom;
                boolean isShown = keyboardHeight > threshold;
                if (isShown) {
                    saveKeyboardHeight(activity.getApplicationContext(), keyboardHeight);
                    // The panel is resized only when its height differs, which avoids a
                    // requestLayout that would trigger this callback again with nothing changed.
                    if (panel != null && panel.getLayoutParams() != null && panel.getLayoutParams().height != keyboardHeight) {
                        panel.getLayoutParams().height = keyboardHeight;
                        panel.requestLayout();
                    }
                }
                if (isShown != shown) {
                    shown = isShown;
                    if (listener != null) {
                        listener.onKeyboardVisibilityChanged(isShown);
                    }
                }
            }
        });
    }

    /**
     * 软键盘显示状态监听
     */
    public interface OnKeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean isShown);
    }
}
