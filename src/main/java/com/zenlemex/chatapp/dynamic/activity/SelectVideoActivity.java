package com.zenlemex.chatapp.dynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.zenlemex.chatapp.dynamic.ui.VideoPlayer;
import com.zenlemex.chatapp.event.TextEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 已选视频预览：VideoPlayer 循环播放选中的视频，可删除(通过 TextEvent 告诉发布页清空视频)
 */
public class SelectVideoActivity extends BaseMFragmentActivity {

    private static final String EXTRA_VIDEO_PATH = "video_path";

    private VideoPlayer videoView;
    private String videoPath;

    public static void start(Activity activity, int requestCode, String videoPath) {
        Intent intent = new Intent(activity, SelectVideoActivity.class);
        intent.putExtra(EXTRA_VIDEO_PATH, videoPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_select_video;
    }

    @Override
    protected void initWidgets() {
        videoView = findViewById(R.id.videoView);
    }

    @Override
    protected void setEventsListeners() {
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        findViewById(R.id.tvDelete).setOnClickListener(v -> {
            EventBus.getDefault().post(new TextEvent(null));
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        if (videoPath != null) {
            videoView.setVideoPath(videoPath);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }
}
