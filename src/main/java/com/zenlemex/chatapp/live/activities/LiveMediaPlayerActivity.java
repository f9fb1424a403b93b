package com.zenlemex.chatapp.live.activities;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.rtmp.TXVodPlayer;
import com.zenlemex.chatapp.R;
import com.zenlemex.chatapp.live.event.ActivityExtras;
import com.zenlemex.chatapp.live.event.EntrySource;
import com.zenlemex.chatapp.live.model.LiveRoomInfoBean;

import java.util.Map;

/**
 * 观众端直播间：播放主播的流，进房（房间信息、消息长连接、公屏）
 */
@Route(path = "/live/LiveMediaPlayerActivity")
public class LiveMediaPlayerActivity extends LiveBaseActivity {
    private TXVodPlayer player;
    private String via;

    public LiveMediaPlayerActivity() {
        super(false);
    }

    @Override
    protected void initMembers() {
        Map<?, ?> item = (Map<?, ?>) getIntent().getSerializableExtra(ActivityExtras.EXTRA_ANCHOR_RID);
        rid = String.valueOf(item.get("rid"));
        via = (String) item.get(EntrySource.SOURCE_VIA);
        player = new TXVodPlayer(this);
        player.setPlayerView(findViewById(R.id.videoView));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        messageHandler.enterRoom(rid, false, via);
    }

    @Override
    public void onRoomInfo(LiveRoomInfoBean bean, boolean silently) {
        super.onRoomInfo(bean, silently);
        if (bean.isPlaying) {
            player.startPlay(bean.videoPlayUrl);
        }
    }

    @Override
    protected void onDestroy() {
        player.stopPlay(true);
        super.onDestroy();
    }
}
