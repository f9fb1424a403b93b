package app.rong.chat;

import android.view.View;

/**
 * 会话页底部面板（1 扩展面板、2 快捷回复、3 键盘）展开或收起
 */
public interface PanelChangeListener {
    void onPanelChanged(int type, boolean show, View view);
}
