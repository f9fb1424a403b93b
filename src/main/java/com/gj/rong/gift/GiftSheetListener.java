/*
 * Callbacks from the gift sheet, each an empty default so listeners override only what they need.
 */
package com.gj.rong.gift;

import com.lormedex.calridex.live.model.LiveGift;

public abstract class GiftSheetListener {
    public void onSend(LiveGift gift, String count) {
    }
    
    public void onMoreClick() {
    }
    
    public void onConfirm() {
    }
    
    public void onResume() {
    }
}
