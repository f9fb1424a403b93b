package com.zenlemex.chatapp.live.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calridex.audiochat.onevone.models.Person;
import com.gj.basemodule.observer.ResponseObserver;
import com.tencent.rtmp.TXVodPlayer;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.zenlemex.chatapp.R;
import com.zenlemex.chatapp.family.UserRepository;
import com.zenlemex.chatapp.live.event.ActivityExtras;
import com.zenlemex.chatapp.live.event.EntrySource;
import com.zenlemex.chatapp.live.model.LiveRoomInfoBean;
import com.zenlemex.chatapp.live.ui.dialog.FollowAnchorDialog;

import java.util.Map;

import app.security.trust.response.ApiResponse;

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

    /** 离开前：没关注主播时先提示关注 (FollowAnchorDialog) */
    @Override
    public void onBackPressed() {
        UserRepository.getInstance().getPerson(rid, rid, rid)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<Person>() {
                    @Override
                    public void onNext(Person anchor) {
                        if (anchor.isAttention) {
                            finish();
                        } else {
                            showFollowPrompt();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        finish();
                    }
                });
    }

    private void showFollowPrompt() {
        FollowAnchorDialog dialog = new FollowAnchorDialog(this);
        dialog.setClickListener((d, which) -> {
            if (which != DialogInterface.BUTTON_POSITIVE) {
                finish();
                return;
            }
            UserRepository.getInstance().addAttention(rid)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<ApiResponse>() {
                        @Override
                        public void onNext(ApiResponse response) {
                            finish();
                        }
                    });
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        player.stopPlay(true);
        super.onDestroy();
    }
}
