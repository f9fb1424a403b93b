/*
 * Coordinates the soft keyboard with a set of panels under one root view, so the user can toggle
 * between typing into focusView and a panel shown in the keyboard's place. Height reports from a
 * KeyboardHeightProvider, connected through bindKeyboardProvider, set isKeyboardShowing, size the
 * root to the keyboard and hide it when neither keyboard nor panel is wanted. Trigger clicks wired
 * by bindTriggers decide whether to switch to a panel, show that panel among the root's children
 * and then hide or show the keyboard. Each change reaches the PanelStateListener with a keyboard
 * or panel height.
 */
package tv.zenlemex.core.keyboard;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 输入框和其他功能总的切换
 */
public class KeyboardPanelsSwitcher {

    private static final String TAG = "KeyboardPanelSwitcher";

    @Nullable
    private PanelStateListener panelStateListener;
    @NonNull
    private final ViewGroup panelRootView;
    /**
     * The input view whose keyboard is shown or hidden and whose focus triggers may clear.
     */
    @NonNull
    final View focusView;

    /**
     * 当前激活的触发器
     */
    int activeTriggerId;

    /**
     * 是否切换到 Panel 面板
     */
    boolean isSwitchToPanel;

    /**
     * 是否显示 面板 状态
     */
    private boolean isPanelShowing;

    /**
     * 是否显示 键盘 状态
     */
    boolean isKeyboardShowing;


    /**
     * Last positive height reported; it is kept when the keyboard hides, so applyKeyboardHeight
     * can still size panels to it.
     */
    private int keyboardHeight;

    public KeyboardPanelsSwitcher(@NonNull PanelRootLayout panelRootView, @NonNull View focusView) {
        this.panelRootView = panelRootView;
        this.focusView = focusView;
        // The root stays hidden until a positive height arrives or a trigger is clicked.
        panelRootView.setVisibility(View.GONE);
    }

    /**
     * Pairs a trigger with the panel it opens; panelView must be a direct child of the panel root,
     * because showPanel compares children by reference.
     */
    public static class TriggerPanelBinder {
        @NonNull private View triggerView;
        @NonNull View panelView;
        /**
         * When true, hiding the keyboard on this trigger's click also clears focus from focusView.
         */
        boolean clearFocusOnShow;

        /**
         * 构造函数。
         *
         * 注意：这些参数，只需要绑定，无需重复 setOnClickListener. 有点 Tricky。
         *
         * @param triggerView        触发按钮（trigger view）
         * @param panelView          对应要显示的 panel view
         */
        public TriggerPanelBinder(@NonNull View triggerView, @NonNull View panelView) {
            this(triggerView, panelView, false);
        }

        /**
         * 构造函数。
         *
         * @param triggerView        触发按钮（trigger view）
         * @param panelView          对应要显示的 panel view
         * @param clearFocusOnShow   是否在点击事件中清除当前输入框焦点
         */
        public TriggerPanelBinder(@NonNull View triggerView, @NonNull View panelView, boolean clearFocusOnShow) {
            this.triggerView = triggerView;
            this.panelView = panelView;
            this.clearFocusOnShow = clearFocusOnShow;
        }
    }

    public interface TriggerClickListener {
        /**
         * 触发器被点击
         * @param triggerView           被点击的 triggerView
         * @param switchToPanel          键盘是否切换成 panel。true -> panel 显示；false -> 键盘显示
         */
        void onTriggerClick(@NonNull View triggerView, boolean switchToPanel);
    }

    public interface PanelStateListener {
        /**
         * 面板显示/隐藏状态改变，包括键盘
         *
         * @param showing 面板是否显示，true -> 显示；否则隐藏
         * @param keyboardHeight 键盘高度
         */
        void onPanelStateChanged(boolean showing, int keyboardHeight);
    }

    /**
     * 绑定键盘和切换 Panel 监听器
     *
     * @param keyboardHeightProvider  键盘变化监听的对象
     */
    public void bindKeyboardProvider(@NonNull KeyboardHeightProvider keyboardHeightProvider) {
        // Replaces any observer already set on the provider, so only the most recently bound
        // switcher receives its heights.
        keyboardHeightProvider.setObserver(new KeyboardHeightObserver() {
            @Override
            public void onHeightChanged(int keyboardHeight, int orientation) {
                KeyboardPanelsSwitcher.this.onKeyboardHeightChanged(keyboardHeight, orientation);
            }
        });
    }

    /**
     * 显示软键盘
     */
    public void requestFocusAndShowKeyboard() {
        // Posted to the view's queue, so the keyboard is requested on a later UI-thread pass
        // instead of inside the caller.
        focusView.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(focusView);
            }
        });
    }

    /**
     * 绑定触发器
     *
     * @param listener            点击事件监听
     * @param triggerPanelBinders 绑定的 TriggerPanelBinder 集合
     */
    public void bindTriggers(@Nullable final TriggerClickListener listener, @NonNull final TriggerPanelBinder... triggerPanelBinders) {
        // Each binder gets its own click listener; binding the same trigger view twice leaves only
        // the last listener in place.
        for (final TriggerPanelBinder binder : triggerPanelBinders) {
            bindTriggerClick(binder, listener);
        }
    }

    /**
     * 隐藏 EditText 的键盘
     *
     * @param clearFocus 是否清除焦点
     */
    final void hideKeyboard(boolean clearFocus) {
        if (clearFocus) {
            focusView.clearFocus();
        }
        KeyboardUtils.hideKeyboard(focusView);
    }

    /**
     * 键盘高度变化监听。这里就开始处理键盘和 Panel 的切换问题
     *
     * @param keyboardHeight 当前高度
     */
    private void onKeyboardHeightChanged(final int keyboardHeight, int orientation) {
        // 监听高度变化。这里立马做出反应：
        // 1. 状态变化：是否显示键盘；
        // 2. 界面元素变化：显示 Panels，隐藏 Panels
        // 3. 回调监听 Panel 显示/隐藏状态

        isKeyboardShowing = keyboardHeight > 0;

        // A visible keyboard cancels panel mode and sizes the root to it; for example, a report of
        // 820 sets the root height to 820 and notifies showing with 820.
        if (isKeyboardShowing) {  // 键盘显示
            isSwitchToPanel = false;
            showPanelRoot();
            this.keyboardHeight = keyboardHeight;
            applyKeyboardHeight(panelRootView);
            notifyPanelState(true, this.keyboardHeight);
        }

        // 处理是否需要隐藏 Panel 布局
        Log.i(TAG, "键盘宽高变化时 isKeyboardShowing : " + isKeyboardShowing + " , isSwitchToPanel : " + isSwitchToPanel);
        // A report of 0 hides the root only when no trigger switched to a panel; otherwise the
        // panel stays in the keyboard's place.
        if (!isSwitchToPanel && !isKeyboardShowing) {
            Log.w(TAG, "这个时候需要隐藏整个 Panels 布局了");

            panelRootView.setVisibility(View.GONE);
            notifyPanelState(false, 0);
        }
    }

    final void notifyPanelState(boolean showing, int keyboardHeight) {
        // Set before the callback, so isPanelShowing() already returns the new state inside the
        // listener.
        isPanelShowing = showing;
        if (panelStateListener != null) {
            panelStateListener.onPanelStateChanged(showing, keyboardHeight);
        }
    }

    /**
     * 显示 Panel 父布局
     */
    final void showPanelRoot() {
        panelRootView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示某一个 Panel
     *
     * @param panelView 需要显示的 Panel 布局。其它的 Panel 布局都会被隐藏
     */
    final void showPanel(View panelView) {
        final int count = panelRootView.getChildCount();
        for (int i = 0; i < count; ++ i) {
            View childView = panelRootView.getChildAt(i);
            // Only direct children are checked, and the match is by reference.
            if (childView == panelView) {
                childView.setVisibility(View.VISIBLE);
                applyKeyboardHeight(childView);
            } else {
                childView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 隐藏全部 Panel
     */
    private void hideAllPanels() {
        final int count = panelRootView.getChildCount();
        for (int i = 0; i < count; ++ i) {
            panelRootView.getChildAt(i).setVisibility(View.GONE);
        }
    }

    private void applyKeyboardHeight(View view) {
        int keyboardHeight = this.keyboardHeight;
        // Falls back to the height saved for the current orientation; if that is also 0, the view
        // keeps its layout height.
        if (keyboardHeight <= 0) {
            keyboardHeight = KeyboardUtils.getSavedKeyboardHeight(view.getContext());
        }

        if (keyboardHeight <= 0) {
            return;
        }

        // The view needs existing layout params, so it must already have a parent or have params
        // set.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = keyboardHeight;
        view.setLayoutParams(params);
    }

    /**
     * 绑定触发事件
     *
     * @param binder        绑定组件
     * @param listener      触发器点击事件监听器
     */
    private void bindTriggerClick(final TriggerPanelBinder binder, @Nullable final TriggerClickListener listener) {
        binder.triggerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Triggers are told apart by view id, so two views with the same id count as one
                // trigger.
                boolean triggerChanged = activeTriggerId != view.getId();
                boolean hideBoth = !isKeyboardShowing && !isSwitchToPanel;
                // Panel mode is chosen unless the same trigger is clicked again while its panel
                // shows and the keyboard is down; that repeat click switches back to the keyboard.
                isSwitchToPanel = isKeyboardShowing || triggerChanged || hideBoth;

                if (listener != null) {
                    listener.onTriggerClick(view, isSwitchToPanel);
                }

                // The root and the chosen panel are shown on every click, including the click that
                // brings the keyboard back.
                showPanelRoot();
                showPanel(binder.panelView);

                Log.w(TAG, "点击 TriggerView 时 isSwitchToPanel : " + isSwitchToPanel + " , isKeyboardShowing : " + isKeyboardShowing);
                // Changing trigger or clicking while typing hides the keyboard. A repeat click on
                // the open panel shows the keyboard again. With nothing open and the same trigger,
                // the panel opens and the keyboard stays down.
                if (triggerChanged) {  // 这个时候是切换了触发view的情况
                    hideKeyboard(binder.clearFocusOnShow);
                } else if (isKeyboardShowing) { // 当前是软键盘显示状态，
                    hideKeyboard(binder.clearFocusOnShow);
                } else if (!hideBoth) {  // Panel 或 软键盘部分显示
                    KeyboardUtils.showKeyboard(focusView);
                } else {
                    KeyboardUtils.hideKeyboard(focusView);
                }

                // Stored after the branches, so the triggerChanged check above compares against
                // the previous click.
                activeTriggerId = view.getId();
                // Posted so getHeight() is read later rather than inside the click, before the
                // panel's new visibility and height are laid out.
                binder.panelView.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyPanelState(true, binder.panelView.getHeight());
                    }
                });
            }
        });
    }

    /**
     * 隐藏所有界面，包括 Panel 和 软键盘
     */
    public void hideAll() {
        // Returns early when neither a panel nor the keyboard is wanted, so listeners are not
        // notified again.
        if (!isSwitchToPanel && !isKeyboardShowing) {
            return;
        }
        Log.e(TAG, "隐藏所有的 Panel 和 键盘");

        // Flags are cleared first; a later height report of 0 then also takes the hide path in
        // onKeyboardHeightChanged.
        isSwitchToPanel = false;
        isKeyboardShowing = false;

        KeyboardUtils.hideKeyboard(focusView);
        panelRootView.setVisibility(View.GONE);
        hideAllPanels();

        notifyPanelState(false, 0);
    }

    /**
     * 获取面板 是否显示 状态
     *
     * @return true -> 面板显示；否则隐藏
     */
    public boolean isPanelShowing() {
        // Reflects the last notification, including the one posted after a trigger click.
        return isPanelShowing;
    }

    /**
     * 获取软键盘是否显示
     *
     * @return true -> 显示
     */
    public boolean isKeyboardShowing() {
        return isKeyboardShowing;
    }

    /**
     * 设置 Panel 状态监听器
     * @param listener 监听器
     */
    public void setPanelStateListener(@Nullable PanelStateListener listener) {
        panelStateListener = listener;
    }
}
