package com.zenlemex.chatapp.dynamic.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.zenlemex.chatapp.dynamic.fragment.MomentsTab;
import com.zenlemex.login.activitys.Screens;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import backend.AppBackend;

/** The publish page's gates: nothing to publish is refused; a man without an avatar is asked for one first. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseDynamicActivityTest {

    @After
    public void closeScreens() {
        MomentsTab.closeAll();
    }

    /** a video screen would hand the video in: in the first commit nothing calls startWithVideoIfAllowed */
    @Test
    public void aVideoHandedToThePublishPageIsUploadedAndShowsInTheFeed() throws Exception {
        AppBackend backend = AppBackend.start();
        backend.giveAvatar(backend.createUser("13817000033", "secret1", "拍视频的人", 1, "1995-05-05"));
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk17.mp4");
        Files.write(video.toPath(), new byte[2048]);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        MomentsTab.gallery(1);
        MomentsTab moments = MomentsTab.open("13817000033", "secret1");
        ReleaseDynamicActivity.Companion.startWithVideoIfAllowed(moments.main, 108, video.getPath());
        ReleaseDynamicActivity release = MomentsTab.next(moments.main, ReleaseDynamicActivity.class);
        Screens.waitUntil(() -> release.findViewById(R.id.flVideo).getVisibility() == View.VISIBLE);
        Screens.type(release, R.id.edDynamicMsg, "晚饭后散步");
        tap(release.findViewById(R.id.btnRelease));
        moments.feedTop("晚饭后散步");

        assertTrue(backend.log.stream().anyMatch(line -> line.startsWith("/mf/moment/saveVideo")));
    }

    @Test
    public void textWithoutAPhotoOrVideoIsNotPublished() throws Exception {
        AppBackend backend = AppBackend.start();
        backend.giveAvatar(backend.createUser("13817000031", "secret1", "只写字的人", 1, "1995-05-05"));
        MomentsTab.gallery(1);
        MomentsTab moments = MomentsTab.open("13817000031", "secret1");
        moments.tab.getView().findViewById(R.id.llPublish).performClick();
        ReleaseDynamicActivity release = MomentsTab.next(moments.main, ReleaseDynamicActivity.class);
        RecyclerView photos = release.findViewById(R.id.recyclerPhoto);
        Screens.waitUntil(() -> photos.getAdapter().getItemCount() == 2);

        photos.getChildAt(0).findViewById(R.id.ivPhotoDelete).performClick();
        Screens.waitUntil(() -> photos.getAdapter().getItemCount() == 1);
        Screens.type(release, R.id.edDynamicMsg, "只有一句话");
        View publish = release.findViewById(R.id.btnRelease);
        tap(publish);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(publish.isClickable());
        assertFalse(release.isFinishing());
        assertFalse(backend.log.stream().anyMatch(line -> line.startsWith("/mf/saveMoment")));
    }

    @Test
    public void aManWithoutAnAvatarIsAskedForOneFirst() throws Exception {
        AppBackend backend = AppBackend.start();
        backend.createUser("13817000032", "secret1", "没头像的人", 1, "1995-05-05");
        MomentsTab moments = MomentsTab.open("13817000032", "secret1");
        while (shadowOf(moments.main).getNextStartedActivity() != null) {
            // what the main screen opened at its start
        }

        moments.tab.getView().findViewById(R.id.llPublish).performClick();

        assertNull(shadowOf(moments.main).getNextStartedActivity());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("头像"));
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
