package com.zenlemex.chatapp.live.activities;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lormedex.calridex.android.util.AppRouter;
import com.zenlemex.chatapp.R;
import com.zenlemex.chatapp.live.event.ActivityExtras;
import com.zenlemex.chatapp.live.ui.dialog.LiveExtraKeys;

/**
 * 开播准备页：显示房间公告，「开始直播」进入推流页（前置摄像头，不同步动态，不显示分享）
 */
@Route(path = "/live/ReadyToLiveActivity")
public class ReadyToLiveActivity extends BaseFragmentActivity {
    private String rid;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_ready_to_live;
    }

    @Override
    protected void initMembers() {
        rid = getIntent().getStringExtra(LiveExtraKeys.EXTRA_RID);
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.tvReadyAnnouncement)).setText(getIntent().getStringExtra(ActivityExtras.EXTRA_ANNOUNCEMENT));
    }

    @Override
    protected void setEventsListeners() {
        findViewById(R.id.ivReadyClose).setOnClickListener(v -> finish());
        findViewById(R.id.tvStartLive).setOnClickListener(v -> AppRouter.openLiveCameraStream(this, rid, true, 0, false, false, false));
    }
}
