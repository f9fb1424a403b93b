/*
 * Abstract popup window that shows a list in a RecyclerView backed by a MultiTypeAdapter. The
 * constructor inflates the layout, applies an optional background, sizes the window from
 * getPopupSize and then hands the list to setupRecyclerView so a subclass can register its
 * binders. Both hooks run inside the superclass constructor, before any subclass field
 * initializers, so implementations must not rely on subclass fields. Callers then fill the list
 * with setItems or setItemsIfEmpty and show it above an anchor view.
 */
package com.lormedex.social.gift;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.R;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

/**
 * 送礼物弹窗
 */
public abstract class BaseGiftPopupWindow extends PopupWindow {

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;

    public BaseGiftPopupWindow(Context context) {
        super(context);

        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_gift_layout, null);
        // The default null keeps whatever background the inflated container already has.
        Drawable background = getPopupBackground();
        if (null != background) {
            ((FrameLayout)contentView.findViewById(R.id.container)).setBackground(background);
        }
        setContentView(contentView);
        // getPopupSize is called twice and must return {width, height}; these are the values
        // getWidth/getHeight later use for positioning, so offsets are exact only for pixel sizes.
        setWidth(getPopupSize()[0]);
        setHeight(getPopupSize()[1]);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initRecyclerView(context, contentView);
        setAnimationStyle(R.style.CarTaskActivityAnim);
    }

    private void initRecyclerView(Context context, View contentView) {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MultiTypeAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.setFocusable(true);
        setupRecyclerView(recyclerView, adapter);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the list only while the adapter holds zero items, so a later call with a different
     * list is ignored until the items are cleared.
     */
    public void setItemsIfEmpty(List<?> items) {
        if (adapter.getItems().size() == 0) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    public void setItems(List<?> items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * 在view的上方显示
     *
     * @param anchor
     */
    public void showAtAnchor(View anchor) {
        showAtAnchorAligned(anchor, false);
    }

    /**
     * 在view的上方显示
     *
     * @param anchor
     * @param alignLeft
     *            与控件左对齐
     */
    public void showAtAnchorAligned(View anchor, boolean alignLeft) {
        // 获取需要在其上方显示的控件的位置信息
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // 在控件上方显示
        int xoff = (int) (-(this.getWidth() - anchor.getWidth()) / 2f);
        // showAsDropDown places the popup below the anchor, so subtracting the anchor and popup
        // heights lifts it above with a 12dp gap, e.g. anchor 100, popup 400, gap 36 px gives
        // -536.
        int yoff = -anchor.getHeight() - this.getHeight() - AppUtils.dpToPx(12);
        // With alignLeft the half-difference is added back, e.g. -100 + 100 = 0, so the popup's
        // left edge lines up with the anchor's.
        showAsDropDown(anchor, alignLeft ? xoff + (this.getWidth() - anchor.getWidth()) / 2 : xoff, yoff);

        this.setFocusable(true);
        this.setTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(true);

        // The focus, touch and outside-touch settings are applied after the popup is already
        // showing, so update() is needed to push them to the displayed window.
        this.update();

    }

    /**
     * 指定Popupwindow的背景
     *
     * @return
     */
    @Nullable
    protected Drawable getPopupBackground() {
        return null;
    }

    /**
     * 获取弹窗尺寸
     */
    protected abstract int[] getPopupSize();

    /**
     * 配置RecyclerView
     *
     * @param recyclerView
     */
    protected abstract void setupRecyclerView(@NonNull RecyclerView recyclerView, @NonNull MultiTypeAdapter adapter);

}
