package com.zenlemex.chatapp.match.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlemex.chatapp.friends.otheruser.activity.VideoPlayerActivity;

/**
 * 视频约会介绍视频详情：全屏播放本地刚选的视频（localPath）或已上传的视频（url），
 * 播放交给全屏播放页 {@link VideoPlayerActivity}
 */
public final class VideoDateDetailActivity {

    private VideoDateDetailActivity() {
    }

    public static void start(Context context, String localPath, String url) {
        String target = TextUtils.isEmpty(localPath) ? url : localPath;
        if (TextUtils.isEmpty(target)) {
            return;
        }
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(VideoPlayerActivity.KEY_VIDEO_URL, target);
        context.startActivity(intent);
    }
}
