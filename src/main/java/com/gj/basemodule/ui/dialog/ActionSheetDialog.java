/*
 * Builds and shows a list dialog anchored to the bottom of the screen, with tappable rows and a
 * cancel button. The add methods only record ActionSheetItem entries, and they may be called
 * before or after buildView (or builder), which inflates the layout and creates the Dialog.
 * buildView has to run before setTitle, setCancelable, setCanceledOnTouchOutside,
 * setOnCancelListener and show, because those use the views and Dialog it creates; getDialog
 * returns null until then. show rebuilds the rows from the recorded items each time it is called.
 * A tap on a row dismisses the dialog and passes that row's 1-based position to the row's own
 * listener.
 */
package com.gj.basemodule.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import java.util.ArrayList;
import java.util.List;

import com.basemodule.resources.R;
import tv.zenlemex.core.util.AppUtils;

/**
 * 底部弹框 带取消按钮
 */
@SuppressLint("ResourceAsColor")
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;
    private boolean hasTitle = false;
    /**
     * The default display supplies the full-width minimum width in buildView and the half-height
     * cap in populateItems.
     */
    private Display display;
    /**
     * Created by the first add call; if no row was ever added it stays null, and show then
     * displays no rows.
     */
    private List<ActionSheetItem> items;

    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * 底部弹窗item点击事件监听器
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Each constant carries a hex color string that populateItems passes to Color.parseColor;
     * setValue changes that string for every later use of the constant, since enum constants are
     * shared.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E"), BLACK("#000000"), DARKGRAY("#333333");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getValue() {
            return name;
        }

        public void setValue(String value) {
            this.name = value;
        }
    }

    /**
     * Holds the data for one row; the shorter constructors chain to the full one, defaulting to no
     * icon (0) and no red dot.
     */
    public class ActionSheetItem {
        String text;
        SheetItemColor color;
        @DrawableRes
        int leftIconRes;
        //是否带红点
        boolean redPoint;
        OnItemClickListener listener;


        public ActionSheetItem(String strItem, SheetItemColor color, OnItemClickListener listener) {
            this(strItem, color, 0, listener);
        }

        public ActionSheetItem(String strItem, SheetItemColor color, @DrawableRes int iconRes, OnItemClickListener listener) {
            this(strItem, color, false, iconRes, listener);
        }

        public ActionSheetItem(String strItem, SheetItemColor color, boolean redPoint, @DrawableRes int iconRes, OnItemClickListener listener) {
            this.text = strItem;
            this.color = color;
            this.redPoint = redPoint;
            this.leftIconRes = iconRes;
            this.listener = listener;
        }

    }

    /**
     * 监听每项点击事件
     */
    private void onItemClicked(final OnItemClickListener listener, final int which, View v) {
        // Calls dismiss rather than cancel, so a listener set through setOnCancelListener is not
        // called for row taps; only the cancel button triggers it.
        dialog.dismiss();
        listener.onClick(which);
    }

    /**
     * 设置条目布局
     */
    private void populateItems() {
        if (items != null) {
            int size = items.size();
            // 条目达到7个时，列表高度限制为屏幕高度的一半
            if (size >= 7) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content.getLayoutParams();
                params.height = display.getHeight() / 2;
                sLayout_content.setLayoutParams(params);
            }
            // 添加sheet item
            for (int i = 1; i <= size; i++) {
                ActionSheetItem item = items.get(i - 1);
                String text = item.text;
                boolean isRedPoint = item.redPoint;
                SheetItemColor color = item.color;
                int iconId = item.leftIconRes;
                final OnItemClickListener listener = item.listener;
                RelativeLayout sheetRl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.public_popup_item, lLayout_content, false);
                float scale = context.getResources().getDisplayMetrics().density;
                // Converts 48 dp to pixels with rounding; at density 3.0 this gives (int)(144 +
                // 0.5) = 144 px.
                int height = (int) (48 * scale + 0.5f);
                LinearLayout.LayoutParams remarkParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                remarkParams.topMargin = AppUtils.dpToPx(1);

                sheetRl.setLayoutParams(remarkParams);
                // Copied into a final local so that each click listener captures its own row's
                // position.
                final int position = i;
                sheetRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClicked(listener, position, v);
                    }
                });
                lLayout_content.addView(sheetRl);
                TextView itemTxt = (TextView) sheetRl.findViewById(R.id.tv_sheet_name);
                itemTxt.setText(text);
                itemTxt.setTextSize(15f);

                if (isRedPoint) {
                    sheetRl.findViewById(R.id.dot_sheet).setVisibility(View.VISIBLE);
                }
                if (iconId != 0) {
                    Drawable drawable = AppUtils.getApplicationContext().getResources().getDrawable(iconId);
                    // setCompoundDrawables draws using the drawable's existing bounds, so they are
                    // set to its minimum size first; left at the default empty bounds, the icon
                    // would not show.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    itemTxt.setCompoundDrawables(drawable, null, null, null);
                }
                // Rows added with a null color fall back to Blue.
                if (color == null) {
                    itemTxt.setTextColor(Color.parseColor(SheetItemColor.Blue.getValue()));
                } else {
                    itemTxt.setTextColor(Color.parseColor(color.getValue()));
                }
            }
        }
    }

    /**
     * Resolves the string resource through the constructor's context, then adds the row as the
     * text overload does.
     */
    public ActionSheetDialog addItem(int strItemID, SheetItemColor color, OnItemClickListener listener) {
        return addItem(context.getString(strItemID), color, listener);
    }

    public ActionSheetDialog addItemWithIcon(String strItem, SheetItemColor color, @DrawableRes int iconRes, OnItemClickListener listener) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(new ActionSheetItem(strItem, color, iconRes, listener));
        return this;
    }

    public ActionSheetDialog addItem(String strItem, SheetItemColor color, OnItemClickListener listener) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(new ActionSheetItem(strItem, color, listener));
        return this;
    }

    // 调用方使用的名称
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnItemClickListener listener) { return addItem(strItem, color, listener); }
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, @DrawableRes int iconRes, OnItemClickListener listener) { return addItemWithIcon(strItem, color, iconRes, listener); }
    public ActionSheetDialog addIconSheetItem(String strItem, SheetItemColor color, @DrawableRes int iconRes, OnItemClickListener listener) { return addItemWithIcon(strItem, color, iconRes, listener); }

    public ActionSheetDialog addItemWithRedPoint(String strItem, SheetItemColor color, boolean isRedPoint, OnItemClickListener listener) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(new ActionSheetItem(strItem, color, isRedPoint, 0, listener));
        return this;
    }

    public ActionSheetDialog buildView() {
        View view = LayoutInflater.from(context).inflate(R.layout.public_view_actionsheet, null);
        // Setting the minimum width to the display width makes the sheet span the screen
        // horizontally.
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel, not dismiss, so any listener set through setOnCancelListener is
                // notified.
                dialog.cancel();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero x and y offsets pins the window flush to the bottom edge
        // of the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog builder() {
        return buildView();
    }

    public Dialog getDialog() {
        return this.dialog;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public ActionSheetDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        hasTitle = true;
        // The title view is made visible only once a title is set.
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public void show() {
        // Clearing the rows first means a repeated show rebuilds them from the current items
        // instead of duplicating them, and it also picks up rows added since the last show.
        lLayout_content.removeAllViews();
        populateItems();
        dialog.show();
    }
}
