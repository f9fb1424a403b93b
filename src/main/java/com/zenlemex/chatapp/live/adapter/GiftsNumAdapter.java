package com.zenlemex.chatapp.live.adapter;

import com.lormedex.calridex.live.model.LiveGiftNum;

/**
 * 送礼数量的选项（列表在 LiveGiftNumPopWindow.NumberAdapter）：选中回调与自定义数量项的标记
 */
public final class GiftsNumAdapter {
    /** 自定义数量项的 tag：选中后输入数量 */
    public static final String CUSTOM_NUM_TAG = "自定义";

    private GiftsNumAdapter() {
    }

    public interface OnGiftNumClickListener {
        void onGiftNumClick(LiveGiftNum giftNum);
    }
}
