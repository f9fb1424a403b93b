package com.zenlemex.chatapp.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.zenlemex.chatapp.dynamic.fragment.MomentsTab;
import com.zenlemex.chatapp.video.UploadManager;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.AppBackend;

/** A video moment of the feed plays full screen: pause and play, like, and on to its comments. */
@RunWith(RobolectricTestRunner.class)
public class DynamicVideoPlayActivityTest {

    @After
    public void closeScreens() {
        MomentsTab.closeAll();
    }

    @Test
    public void theFeedsVideoPlaysFullScreenPausesAndIsLiked() throws Exception {
        AppBackend backend = AppBackend.start();
        String other = backend.createUser("13817000072", null, "跳舞的人", 2, "1998-08-08");
        backend.createUser("13817000071", "secret1", "看视频的人", 1, "1995-05-05");
        long moment = backend.publishVideoMoment(other, "新学的舞");
        MomentsTab moments = MomentsTab.open("13817000071", "secret1");
        moments.feedTop("新学的舞").getChildAt(0).findViewById(R.id.ivVideoCover).performClick();
        DynamicVideoPlayActivity video = MomentsTab.next(moments.main, DynamicVideoPlayActivity.class);
        View status = video.findViewById(R.id.ivStatus);
        Screens.waitUntil(() -> UploadManager.callback.getVodPlayer() != null && UploadManager.callback.getVodPlayer().isPlaying());
        assertTrue(UploadManager.callback.getUrl().endsWith("/static/video/" + moment + ".mp4"));

        Screens.click(video, R.id.ivPlayOrPause);
        assertFalse(UploadManager.callback.getVodPlayer().isPlaying());
        assertEquals(View.VISIBLE, status.getVisibility());
        Screens.click(video, R.id.ivStatus);
        assertTrue(UploadManager.callback.getVodPlayer().isPlaying());

        Screens.click(video, R.id.ll_flavor);
        Screens.waitUntil(() -> video.findViewById(R.id.iv_flavor).isSelected());
        assertEquals(1, backend.likersOf(moment).size());

        Screens.resetClickGuard();
        Screens.click(video, R.id.ll_comment);
        MomentsTab.next(video, DynamicDetailActivity.class);
    }
}
