package com.zenlemex.chatapp.live;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.zenlemex.chatapp.R;
import com.zenlemex.chatapp.live.activities.LiveMediaPlayerActivity;
import com.zenlemex.chatapp.live.ui.dialog.FollowAnchorDialog;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.AppBackend;

/** The viewer room's audience list and its follow prompt on leaving. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomViewsTest {
    private final AppBackend backend = AppBackend.start();

    @After
    public void close() {
        LiveScreens.closeAll();
    }

    @Test
    public void theAudienceListShowsAViewerWhoJoined() throws Exception {
        LiveMediaPlayerActivity room = LiveScreens.watch(backend, 55).room();
        Screens.click(room, R.id.tvOnlineNum);

        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && LiveScreens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "观众0056"));
        assertTrue(LiveScreens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "观众0056"));
    }

    @Test
    public void leavingWithoutFollowingPromptsAndTheFollowFollowsTheAnchor() throws Exception {
        LiveScreens.Watching watching = LiveScreens.watch(backend, 57);
        LiveMediaPlayerActivity room = watching.room();
        room.onBackPressed();
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof FollowAnchorDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.btn_follow).performClick();

        Screens.waitUntil(room::isFinishing);
        assertTrue(backend.follows(watching.viewer(), watching.anchor()));
        assertTrue(room.isFinishing());
    }
}
