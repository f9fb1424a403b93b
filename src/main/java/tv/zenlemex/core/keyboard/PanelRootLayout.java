package tv.zenlemex.core.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 键盘下方各个 Panel 的父布局：子 View 即各个 Panel，叠放在一起，
 * 由 {@link KeyboardPanelsSwitcher} 控制显示哪一个，高度跟随键盘高度
 */
public class PanelRootLayout extends FrameLayout {

    public PanelRootLayout(@NonNull Context context) {
        super(context);
    }

    public PanelRootLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelRootLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
