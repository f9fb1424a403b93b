package com.lormedex.social.gift;

import android.widget.TextView;

import com.lormedex.calridex.live.model.LiveGift;

/**
 * 送礼物回调
 */
public interface GiftClickListener {
    /**
     * 回调点击的礼物
     *
     * @param position
     * @param gift
     */
    void onGiftClick(int position, LiveGift gift, TextView selectedView,int page);
}
