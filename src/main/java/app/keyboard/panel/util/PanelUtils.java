package app.keyboard.panel.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘与底部面板的切换（KPSwitchConflictUtil 的做法）：显示面板时收起键盘，或者面板和键盘一起收起
 */
public final class PanelUtils {

    private PanelUtils() {
    }

    public static void showPanel(View panel) {
        hideKeyboard(panel);
        panel.setVisibility(View.VISIBLE);
    }

    public static void hidePanelAndKeyboard(View panel) {
        hideKeyboard(panel);
        panel.setVisibility(View.GONE);
    }

    private static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = view.getRootView().findFocus();
        imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : view.getWindowToken(), 0);
    }
}
