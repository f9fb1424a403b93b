package com.gj.rong.gift;

import android.view.View;

import com.gj.rong.room.message.SimpleUserInfo;

/**
 * 语音房的礼物面板：在礼物面板上方展示用户资料卡（{@link #showUserCard}）
 */
public class VoiceGiftBottomSheetFragment extends GiftBottomSheetFragment {

    /**
     * 资料卡上的点击（关注、下麦、抱下麦、拉黑等），view 为被点击的控件
     */
    public interface OnInfoCardClickListener {
        void onInfoCardClick(View view, SimpleUserInfo userInfo);
    }
}
