package com.zenlemex.chatapp.activity;

import android.os.Bundle;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.zenlemex.chatapp.fragments.ChatRoomRankFragment;

/**
 * 聊天室排行榜页（富豪榜 / 魅力榜 / 恩爱榜）：承载 {@link ChatRoomRankFragment}，房间 id 由 extra "roomId" 传入
 */
public class ChatRoomRankActivity extends BaseMFragmentActivity {
    public static final String EXTRA_ROOM_ID = "roomId";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_chat_room_rank;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flRankContainer, ChatRoomRankFragment.Companion.newInstance(getIntent().getStringExtra(EXTRA_ROOM_ID)))
                    .commit();
        }
    }
}
