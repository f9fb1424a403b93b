/*
 * Builds and shows a bottom-anchored action sheet: a title or user header, a scrollable list of
 * text rows and a cancel button. Callers construct it, call build() to inflate the layout and
 * create the Dialog, then add rows, set the title or user info and call show(). The dialog setters
 * and show() use views and the Dialog that only build() creates, so build() must come first; rows
 * may be added before or after it. Rows are kept in a list and only turned into views when show()
 * runs, so the same instance can be shown again.
 */
package com.gj.rong.widget;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import app.common.res.R;

import com.gj.basemodule.image2.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

@SuppressLint("ResourceAsColor")
public class RoomUserActionDialog {

    /**
     * Receives the exact text of the tapped row, so one listener can serve several rows by
     * comparing that string.
     */
    public interface OnSheetItemClickListener {
        void onItemClick(String text);
    }

    /**
     * Each constant holds a hex colour string that fillItems passes to Color.parseColor; a row
     * added with a null colour is drawn in DARKGRAY.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E"), BLACK("#000000"), DARKGRAY("#333333");
        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Enum constants are shared, so changing the string here recolours that constant for every
         * dialog that uses it afterwards.
         */
        public void setName(String name) {
            this.name = name;
        }
    }

    private Context context;
    private Dialog dialog;
    private TextView titleView;

    private List<SheetItem> items;
    private LinearLayout itemContainer;
    private TextView cancelView;
    private ImageView avatarView;

    /**
     * Taken once in the constructor; build() uses its width for the full-width window and
     * fillItems uses half its height to cap a long list.
     */
    private Display display;
    private ScrollView scrollView;
    private boolean hasUserInfo = false;
    private String subtitle;

    public RoomUserActionDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * dismiss() rather than cancel() is used, so a listener set through setOnCancelListener does
     * not fire when a row is tapped, only when the cancel button is used; the dialog closes before
     * the row's listener runs.
     */
    private void onItemClicked(OnSheetItemClickListener listener, String text, View v) {
        dialog.dismiss();
        listener.onItemClick(text);
    }

    /**
     * Inflates one row per stored item into itemContainer, in the order the items were added; it
     * does nothing when no item was added.
     */
    private void fillItems() {
        if (items == null || items.size() <= 0) {
            return;
        }
        int size = items.size();

        // 高度控制，非必须。
        if (size >= 7) {
            // With seven or more rows the scroll view gets a fixed height of half the display, so
            // the list scrolls instead of pushing the sheet off screen; shorter lists keep the
            // layout's own height.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView
                    .getLayoutParams();
            params.height = display.getHeight() / 2;
            scrollView.setLayoutParams(params);
        }
        // 循环添加条目
        for (int i = 1; i <= size; i++) {
            // The loop counts from 1, so the item index is i - 1.
            SheetItem item = items.get(i - 1);
            final String text = item.text;
            boolean redPoint = item.redPoint;
            final SheetItemColor color = item.color;
            final int iconRes = item.iconRes;
            final OnSheetItemClickListener listener = item.listener;
            RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.gj_strongroom_user_dialog_item, itemContainer, false);
            // Converts 50dp to pixels with rounding; at a density of 3.0 this is 150.5, truncated
            // to 150 px per row.
            int density = (int) (context.getResources().getDisplayMetrics().density * 50 + 0.5f);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, density);
            // A 1dp top margin leaves a thin gap between rows, so the background behind them shows
            // through as a divider.
            buttonParams.topMargin = AppUtils.dpToPx(1);
            itemView.setLayoutParams(buttonParams);
            // Text and listener are captured per row, so each row reports its own text to its own
            // listener.
            itemView.setOnClickListener(v -> onItemClicked(listener, text, v));
            itemContainer.addView(itemView);
            TextView textView = itemView.findViewById(R.id.title);
            textView.setText(text);

            textView.setTextSize(15);
            if (redPoint) {
                itemView.findViewById(R.id.red_dot).setVisibility(View.VISIBLE);
            }
            // A resource id of 0 means the row has no icon. setCompoundDrawables draws only within
            // the drawable's bounds, so the bounds are set to its minimum size first.
            if (iconRes != 0) {
                Drawable drawable = AppUtils.getApplicationContext().getResources().getDrawable(iconRes);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(drawable, null, null, null);
            }

            // Rows added with a null colour fall back to DARKGRAY.
            if (color == null) {
                textView.setTextColor(Color.parseColor(SheetItemColor.DARKGRAY.getName()));
            } else {
                textView.setTextColor(Color.parseColor(color.getName()));
            }

        }
    }

    /**
     * Looks up the string resource with the dialog's context and adds a plain row without icon or
     * red dot.
     */
    public RoomUserActionDialog addItemRes(int strItemRes,
                                           SheetItemColor color, OnSheetItemClickListener listener) {
        return addItem(context.getString(strItemRes), color, listener);
    }

    /**
     * Creates the item list on first use; the icon is stored now and only drawn at show().
     */
    public RoomUserActionDialog addItemWithIcon(String strItem,
                                                SheetItemColor color, @DrawableRes int leftIcon, OnSheetItemClickListener listener) {
        if (items == null) {
            items = new ArrayList<SheetItem>();
        }
        items.add(new SheetItem(strItem, color, leftIcon, listener));
        return this;
    }

    public RoomUserActionDialog addItem(String strItem,
                                        SheetItemColor color, OnSheetItemClickListener listener) {
        if (items == null) {
            items = new ArrayList<SheetItem>();
        }
        items.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * Rows added here never get an icon, because the icon id is passed as 0.
     */
    public RoomUserActionDialog addItemWithRedPoint(String strItem,
                                                    SheetItemColor color, boolean isRedPoint, OnSheetItemClickListener listener) {
        if (items == null) {
            items = new ArrayList<SheetItem>();
        }
        items.add(new SheetItem(strItem, color, isRedPoint, 0, listener));
        return this;
    }

    /**
     * Inflates the sheet with no parent, finds the views the other methods use, and builds a
     * Dialog in the action-sheet style holding that layout.
     */
    public RoomUserActionDialog build() {
        View root = LayoutInflater.from(context).inflate(R.layout.gj_strongroom_user_dialog_layout, null);
        root.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        scrollView = (ScrollView) root.findViewById(R.id.sLayout_content);
        itemContainer = (LinearLayout) root.findViewById(R.id.lLayout_content);
        titleView = (TextView) root.findViewById(R.id.txt_title);
        cancelView = (TextView) root.findViewById(R.id.txt_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so any OnCancelListener set on the dialog is
                // notified.
                dialog.cancel();
            }
        });
        avatarView = root.findViewById(R.id.iv_avatar);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.GjActionSheetDialogStyle);
        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        // Anchors the window to the bottom-left corner with no offset and gives it the display's
        // full width, so the sheet spans the bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = display.getWidth();
        dialogWindow.setAttributes(lp);

        return this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Needs build() first, since the Dialog does not exist before it.
     */
    public RoomUserActionDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public RoomUserActionDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public RoomUserActionDialog setOnCancelListener(DialogInterface.OnCancelListener onClickListener) {
        dialog.setOnCancelListener(onClickListener);
        return this;
    }

    /**
     * Makes the title view visible; the layout keeps it hidden until a title or user info is set.
     */
    public RoomUserActionDialog setTitle(String title) {
        hasUserInfo = true;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    /**
     * Shows the user name in the title view and loads the avatar URL into the avatar view; the
     * user id is not used here.
     */
    public RoomUserActionDialog setUserInfo(String userId, String userName, String userAvatar) {
        hasUserInfo = true;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(userName);
        ImageLoader2.getInstance().loadImage(context, avatarView, userAvatar);
        return this;
    }

    /**
     * 显示dialog
     */
    public void show() {
        // Clearing the container first means a second show() rebuilds the rows from the list
        // instead of adding a second copy.
        itemContainer.removeAllViews();
        fillItems();
        dialog.show();
    }

    /**
     * Holds what fillItems needs for one row; the shorter constructors chain down to the full one
     * with no icon (0) and no red dot.
     */
    public class SheetItem {
        String text;
        SheetItemColor color;
        OnSheetItemClickListener listener;
        boolean redPoint;
        @DrawableRes
        int iconRes;

        public SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this(name, color, 0, itemClickListener);
        }

        public SheetItem(String name, SheetItemColor color, @DrawableRes int leftIcon, OnSheetItemClickListener itemClickListener) {
            this(name, color, false, leftIcon, itemClickListener);
        }

        public SheetItem(String name, SheetItemColor color, boolean isRedPoint, @DrawableRes int leftIcon, OnSheetItemClickListener itemClickListener) {
            this.text = name;
            this.color = color;
            this.redPoint = isRedPoint;
            this.iconRes = leftIcon;
            this.listener = itemClickListener;
        }
    }

}
