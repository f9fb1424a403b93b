/*
 * Measures the soft keyboard height by showing a zero-width, full-height dialog that takes neither
 * focus nor touches, and by listening to global layout changes of that dialog's content view. On
 * each layout pass it subtracts the visible frame height and the top offset from the dialog
 * window's decor height. It stores the result for the current orientation, persists positive
 * values through KeyboardUtils, and hands the height, or 0, to the observer together with the
 * orientation. Heights are only measured after show(); close() removes the listener and dismisses
 * the dialog.
 */
package tv.zenlemex.core.keyboard;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.lormedex.calridex.R;
import tv.zenlemex.core.keyboard.screen.WindowMetrics;

/**
 * 系统键盘的高度监听
 */
public class KeyboardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "KeyboardHeightProvider";

    @NonNull
    private Activity activity;
    @NonNull
    private final AlertDialog heightDialog;
    @NonNull
    private View contentView;

    @Nullable
    private KeyboardHeightObserver observer;

    /**
     * Raw last measurement for each orientation, stored unclamped, so it can be zero or negative
     * after the keyboard hides; it stays 0 until a layout pass in that orientation.
     */
    private int landscapeHeight;
    private int portraitHeight;

    /**
     * 构造方法
     *
     * @param activity        当前 Activity
     */
    public KeyboardHeightProvider(Activity activity) {
        this.activity = activity;

        // The dialog only serves to observe how its window is resized; the flags below keep it
        // from taking input away from the activity.
        heightDialog = new AlertDialog.Builder(activity, R.style.keyboardHeightDialogTheme).create();
        Window window = heightDialog.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Plain assignment replaces every existing flag, so only these two, and the system bar
        // flag below, are set.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        }
        windowParams.dimAmount = 0.0f;
        windowParams.windowAnimations = 0;
        // Zero width with full height keeps the window from covering content while it still spans
        // the screen vertically.
        windowParams.width = 0;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.NO_GRAVITY;
        window.setAttributes(windowParams);

        // Looked up once here; show() attaches the layout listener to this view.
        contentView = heightDialog.findViewById(android.R.id.content);
    }

    private void updateKeyboardHeight() {
        Window window = heightDialog.getWindow();

        int decorViewHeight = WindowMetrics.getDecorViewHeight(window);
        int visibleFrameHeight = WindowMetrics.getVisibleFrameHeight(window);
        // For example, a decor height of 2400, a visible frame of 1500 and an offset of 80 give
        // 820.
        int topOffset = WindowMetrics.getTopOffset(activity, window);
        // 键盘高度 = 屏幕高度 - 可见内容高度 - 系统 UI 高度
        int keyboardHeight = decorViewHeight - visibleFrameHeight - topOffset;

        Log.d(TAG, "contentHeight: " + visibleFrameHeight + ", screenHeight:" + decorViewHeight + ", systemUIHeight = " + topOffset);

        int orientation = currentOrientation(); // 不同的屏幕方向，保存对应键盘高度

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitHeight = keyboardHeight;
        } else {
            landscapeHeight = keyboardHeight;
        }

        // Only positive heights are persisted; any other value is reported as 0, while the
        // orientation field keeps the raw number.
        if (keyboardHeight > 0) {
            KeyboardUtils.saveKeyboardHeight(activity.getApplicationContext(), keyboardHeight);
            notifyObserver(keyboardHeight, orientation);
        } else {
            notifyObserver(0, orientation);
        }
    }

    private int currentOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void handleLayoutChange() {
        updateKeyboardHeight();
    }

    private void notifyObserver(int keyboardHeight, int orientation) {
        if (observer != null) {
            observer.onHeightChanged(keyboardHeight, orientation);
        }
    }

    private void registerLayoutListener() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void unregisterLayoutListener() {
        contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    public void close() {
        // The listener is removed first, so the dismissed dialog sends no further layout
        // callbacks.
        unregisterLayoutListener();
        heightDialog.dismiss();
    }

    /**
     * 当前键盘高度
     *
     * @return      当前 Context 情况下的键盘高度
     */
    public int getCurrentKeyboardHeight() {
        return getKeyboardHeight(currentOrientation());
    }

    /**
     * 获取任意情况下的键盘高度
     *
     * @param orientation 屏幕方向
     * @return          指定屏幕方向对应的键盘高度
     */
    public int getKeyboardHeight(int orientation) {
        // Every orientation other than portrait, including undefined, returns the landscape value.
        return orientation == Configuration.ORIENTATION_PORTRAIT ? portraitHeight : landscapeHeight;
    }

    public void setObserver(@Nullable KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public void show() {
        heightDialog.show();
        // No heights are measured or reported until the listener is registered here.
        registerLayoutListener();
    }

    @Override
    public void onGlobalLayout() {
        // Called on every global layout of the dialog content, with no check for change, so the
        // observer can receive the same height several times.
        handleLayoutChange();
    }

}
