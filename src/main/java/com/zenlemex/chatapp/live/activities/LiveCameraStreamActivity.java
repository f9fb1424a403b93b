package com.zenlemex.chatapp.live.activities;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gj.basemodule.observer.ResponseObserver;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePusher;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.zenlemex.chatapp.R;
import com.zenlemex.chatapp.live.FaceBeautyProvider;
import com.zenlemex.chatapp.live.api.LiveRoomApi;
import com.zenlemex.chatapp.live.event.ActivityExtras;
import com.zenlemex.chatapp.live.push.LivePushController;
import com.zenlemex.chatapp.live.ui.dialog.LiveBeginErrorDialog;
import com.zenlemex.chatapp.live.ui.dialog.LiveManagerDialog;
import com.zenlemex.chatapp.live.ui.dialog.LiveRoomMenuPopup;

import java.util.Map;

import sensetime.senseme.com.effects.SenseCameraView;

/**
 * 主播端直播间：取推流地址推流（美颜策略管推流器），推流开始后进房（房间信息、消息长连接、公屏）；更多菜单：房管、美颜、翻转镜头
 */
@Route(path = "/live/LiveCameraStreamActivity")
public class LiveCameraStreamActivity extends LiveBaseActivity implements ITXLivePushListener {
    private TXLivePusher pusher;
    private LivePushController beautyStrategy;
    private boolean isShowShare;

    public LiveCameraStreamActivity() {
        super(true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_live_camera_stream;
    }

    @Override
    protected void initMembers() {
        Map<?, ?> item = (Map<?, ?>) getIntent().getSerializableExtra(ActivityExtras.EXTRA_ANCHOR_RID);
        rid = String.valueOf(item.get("rid"));
        isShowShare = getIntent().getBooleanExtra(ActivityExtras.EXTRA_IS_SHOW_SHARE, false);
        pusher = new TXLivePusher(this);
        pusher.setPushListener(this);
        pusher.startCameraPreview(findViewById(R.id.videoView));
        if (!getIntent().getBooleanExtra(ActivityExtras.EXTRA_CAMERA_DIR, true)) {
            pusher.switchCamera();
        }
        beautyStrategy = FaceBeautyProvider.getInstance().getBeautyStrategy(this);
        beautyStrategy.register(this);
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        findViewById(R.id.ivLiveMenu).setOnClickListener(this::showMenu);
        findViewById(R.id.ivLiveClose).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        LiveRoomApi.getInstance().getRoomStreamUrl(rid)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onNext(String url) {
                        beautyStrategy.startPush(pusher, getSupportFragmentManager());
                        if (pusher.startPusher(url) != 0) {
                            showBeginError(getString(R.string.live_push_address_invalid));
                        }
                    }
                });
    }

    /** 推流开始后进房；推流出错时告诉主播原因 */
    @Override
    public void onPushEvent(int event, Bundle param) {
        if (event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN && roomInfo == null) {
            messageHandler.enterRoom(rid, false, null);
        } else if (event < 0) {
            showBeginError(param.getString(TXLiveConstants.EVT_DESCRIPTION));
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    private void showBeginError(String message) {
        LiveBeginErrorDialog dialog = new LiveBeginErrorDialog(this, message);
        dialog.setOnDismissListener2(d -> finish());
        dialog.show();
    }

    private void showMenu(View anchor) {
        LiveRoomMenuPopup menu = new LiveRoomMenuPopup(this);
        menu.setShareVisible(isShowShare);
        menu.setPkVisible(false);
        menu.setMenuClickListener(v -> {
            menu.dismiss();
            if (v.getId() == R.id.tv_menu_manage) {
                new LiveManagerDialog(this, rid).show();
            } else if (v.getId() == R.id.tv_menu_beauty) {
                ((SenseCameraView) findViewById(R.id.senseBeautyView)).showBeautyPanel(getSupportFragmentManager());
            } else if (v.getId() == R.id.tv_menu_reversal) {
                pusher.switchCamera();
            }
        });
        menu.toggle(anchor);
    }

    @Override
    protected void onDestroy() {
        beautyStrategy.release();
        beautyStrategy.unregister(this);
        super.onDestroy();
    }
}
