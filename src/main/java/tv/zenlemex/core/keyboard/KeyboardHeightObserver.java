package tv.zenlemex.core.keyboard;

/**
 * 键盘高度变化的监听
 */
public interface KeyboardHeightObserver {

    /**
     * 键盘高度变化
     *
     * @param keyboardHeight 键盘高度，0 表示键盘隐藏
     * @param orientation    屏幕方向（Configuration.ORIENTATION_*）
     */
    void onHeightChanged(int keyboardHeight, int orientation);
}
