package com.zenlemex.chatapp.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenlemex.chatapp.R;
import com.zenlemex.chatapp.live.activities.LiveMediaPlayerActivity;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.AppBackend;

/** A viewer's room, opened from the hot list on a room a second user opened. */
@RunWith(RobolectricTestRunner.class)
public class LiveMediaPlayerActivityTest {
    private final AppBackend backend = AppBackend.start();

    @After
    public void close() {
        LiveScreens.closeAll();
    }

    @Test
    public void joiningShowsTheAnchorAndTheJoinLineAndAChatLineReachesTheRoom() throws Exception {
        String anchor = backend.createUser("13818000003", "secret1", "主播0003", 2, "1996-01-01");
        String viewer = backend.createUser("13818000004", "secret1", "观众0004", 1, "1995-01-01");
        backend.startLive(anchor);
        LiveMediaPlayerActivity room = LiveScreens.openRoom(LiveScreens.openHotList("13818000004", "secret1"), "主播0003");
        View chat = room.findViewById(R.id.rvChat);
        Screens.waitUntil(() -> LiveScreens.shows(chat, "观众0004 来了"));
        assertTrue(LiveScreens.shows(room.findViewById(R.id.tvAnchorName), "主播0003"));
        assertTrue(LiveScreens.shows(chat, "观众0004 来了"));

        Screens.type(room, R.id.etChat, "主播好");
        Screens.click(room, R.id.tvSend);
        Screens.waitUntil(() -> LiveScreens.shows(chat, "观众0004：主播好"));
        assertTrue(backend.liveChat(anchor).contains(viewer + ": 主播好"));
        assertTrue(LiveScreens.shows(chat, "观众0004：主播好"));
    }

    @Test
    public void aKickedViewerLeavesTheRoom() throws Exception {
        String anchor = backend.createUser("13818000005", "secret1", "主播0005", 2, "1996-01-01");
        String viewer = backend.createUser("13818000006", "secret1", "观众0006", 1, "1995-01-01");
        backend.startLive(anchor);
        LiveMediaPlayerActivity room = LiveScreens.openRoom(LiveScreens.openHotList("13818000006", "secret1"), "主播0005");
        Screens.waitUntil(() -> LiveScreens.shows(room.findViewById(R.id.rvChat), "观众0006 来了"));
        backend.kickFromLive(anchor, viewer);
        Screens.waitUntil(room::isFinishing);
        assertTrue(room.isFinishing());
    }

    @Test
    public void theAnchorsCardFollowsTheAnchor() throws Exception {
        String anchor = backend.createUser("13818000007", "secret1", "主播0007", 2, "1996-01-01");
        String viewer = backend.createUser("13818000008", "secret1", "观众0008", 1, "1995-01-01");
        backend.startLive(anchor);
        LiveMediaPlayerActivity room = LiveScreens.openRoom(LiveScreens.openHotList("13818000008", "secret1"), "主播0007");
        Screens.waitUntil(() -> LiveScreens.shows(room.findViewById(R.id.tvAnchorName), "主播0007"));
        Screens.click(room, R.id.tvAnchorName);
        View card = ShadowDialog.getLatestDialog().findViewById(R.id.btn_follow).getRootView();
        Screens.waitUntil(() -> LiveScreens.shows(card.findViewById(R.id.btn_follow), "+ 关注"));
        assertTrue(LiveScreens.shows(card.findViewById(R.id.tv_nickname), "主播0007"));

        card.findViewById(R.id.btn_follow).performClick();
        Screens.waitUntil(() -> LiveScreens.shows(card.findViewById(R.id.tv_followers_count), "1"));
        assertTrue(backend.follows(viewer, anchor));
        assertTrue(LiveScreens.shows(card.findViewById(R.id.btn_follow), "已关注"));
    }

    @Test
    public void aViewerSetAsAdminIsToldAndOnceBannedItsChatLineIsRefused() throws Exception {
        String anchor = backend.createUser("13818000009", "secret1", "主播0009", 2, "1996-01-01");
        String viewer = backend.createUser("13818000010", "secret1", "观众0010", 1, "1995-01-01");
        backend.startLive(anchor);
        LiveMediaPlayerActivity room = LiveScreens.openRoom(LiveScreens.openHotList("13818000010", "secret1"), "主播0009");
        View chat = room.findViewById(R.id.rvChat);
        Screens.waitUntil(() -> LiveScreens.shows(chat, "观众0010 来了"));
        backend.setLiveAdmin(anchor, viewer);
        Screens.waitUntil(() -> LiveScreens.shows(chat, "观众0010 被主播设为房管"));
        assertTrue(LiveScreens.shows(chat, "观众0010 被主播设为房管"));

        backend.banFromLive(anchor, viewer);
        Screens.waitUntil(() -> "你已被管理员禁言".equals(ShadowToast.getTextOfLatestToast()));
        Screens.type(room, R.id.etChat, "还能说话吗");
        Screens.click(room, R.id.tvSend);
        Screens.waitUntil(() -> "你已被禁言，暂时不能发言".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(backend.liveChat(anchor).contains(viewer + ": 还能说话吗"));
        assertFalse(LiveScreens.shows(chat, "还能说话吗"));
    }
}
