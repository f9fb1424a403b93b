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
        String anchor = backend.createUser("13818000055", "secret1", "主播0055", 2, "1996-01-01");
        backend.createUser("13818000056", "secret1", "观众0056", 1, "1995-01-01");
        backend.startLive(anchor);
        LiveMediaPlayerActivity room = LiveScreens.openRoom(LiveScreens.openHotList("13818000056", "secret1"), "主播0055");
        Screens.waitUntil(() -> LiveScreens.shows(room.findViewById(R.id.rvChat), "观众0056 来了"));
        Screens.click(room, R.id.tvOnlineNum);

        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && LiveScreens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "观众0056"));
        assertTrue(LiveScreens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "观众0056"));
    }

    @Test
    public void leavingWithoutFollowingPromptsAndTheFollowFollowsTheAnchor() throws Exception {
        String anchor = backend.createUser("13818000057", "secret1", "主播0057", 2, "1996-01-01");
        String viewer = backend.createUser("13818000058", "secret1", "观众0058", 1, "1995-01-01");
        backend.startLive(anchor);
        LiveMediaPlayerActivity room = LiveScreens.openRoom(LiveScreens.openHotList("13818000058", "secret1"), "主播0057");
        room.onBackPressed();
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof FollowAnchorDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.btn_follow).performClick();

        Screens.waitUntil(room::isFinishing);
        assertTrue(backend.follows(viewer, anchor));
        assertTrue(room.isFinishing());
    }
}
