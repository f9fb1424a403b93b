/*
 * Keeps track of the gift selected across all gift tab fragments and reports changes to a
 * GiftSelectionListener. setAdapter registers this object as each page's click listener, so page
 * clicks arrive in onGiftClick. clearSelection and syncSelectedPosition fan out to every page
 * through GiftPageController.
 */
package com.lormedex.social.gift;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormedex.calridex.live.model.LiveGift;
import com.gj.rong.gift.GiftBottomSheetFragment;

/**
 * 维护当前所选礼物
 * 维护Pager的选中礼物
 */
public class GiftSelectionManager implements GiftClickListener {
    @Nullable
    private GiftSelectionListener listener;
    private GiftPagerAdapter pagerAdapter;
    @Nullable
    private LiveGift selectedGift;

    private void registerWithPages() {
        // Every adapter item is cast to GiftPageController, so each fragment in the adapter must
        // implement it.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            ((GiftPageController) pagerAdapter.getItem(i)).setListener(GiftSelectionManager.this);
        }
    }

    public void setAdapter(GiftPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
        registerWithPages();
    }

    /**
     * 清空所有页面的选中项
     */
    public void clearSelection() {
        selectedGift = null;
        // The listener hears a null gift before the pages are cleared, and it still hears it when
        // no adapter is set.
        if (listener != null) listener.onGiftSelected(null, null);
        if (pagerAdapter == null) return;

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            ((GiftPageController) pagerAdapter.getItem(i)).clearSelection();
        }
    }

    /**
     * 向所有页面同步选中项位置
     */
    public void syncSelectedPosition() {
        if (pagerAdapter == null) return;

        // Reads the page and position pair that LiveGiftInternalFragment.onGiftClick last wrote
        // into these static fields, and hands that same array to every page as a pending
        // selection.
        int[] pos = new int[]{GiftBottomSheetFragment.NO_GIFT_ID, GiftBottomSheetFragment.NO_PAGE_INDEX};
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            ((GiftPageController) pagerAdapter.getItem(i)).setSelectedPositions(pos);
        }
    }

    @Nullable
    public LiveGift getSelectedGift() {
        return selectedGift;
    }

    public void setListener(@NonNull GiftSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGiftClick(int position, LiveGift gift, TextView countText, int pageIndex) {
        // Gifts are compared by identity. The same object clicked again reports a deselect, and
        // because selectedGift still holds it afterwards, further clicks on it keep reporting
        // deselects.
        if (listener != null) {
//            新的选中
            if (selectedGift != gift) {
                listener.onGiftSelected(gift, countText);
            } else {
//                再次点击了同一礼物
                listener.onGiftDeselected(gift);
            }
        }

        selectedGift = gift;
    }

    public interface GiftSelectionListener {
        /**
         * 再次点击了已选中的礼物
         */
        void onGiftDeselected(LiveGift gift);

        /**
         * 选中了新礼物
         *
         * @param gift      新选中项
         * @param countText 新选中项的数量TextView
         */
        void onGiftSelected(@Nullable LiveGift gift, TextView countText);
    }
}
