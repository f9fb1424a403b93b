package com.zenlemex.chatapp.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zenlemex.chatapp.R;
import com.zenlemex.chatapp.activity.UrlActivity;
import com.zenlemex.chatapp.live.activities.LiveMediaPlayerActivity;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.AppBackend;
import backend.RankRoutes;

/** A viewer's room, opened from the hot list on a room a second user opened. */
@RunWith(RobolectricTestRunner.class)
public class LiveMediaPlayerActivityTest {
    private final AppBackend backend = AppBackend.start();
    /** the anchor (a second user) and the viewer of the room {@link #openRoom(int)} opened */
    private String anchor;
    private String viewer;

    @After
    public void close() {
        LiveScreens.closeAll();
    }

    /** the room of {@link LiveScreens#watch}, keeping its anchor and viewer */
    private LiveMediaPlayerActivity openRoom(int k) throws Exception {
        LiveScreens.Watching watching = LiveScreens.watch(backend, k);
        anchor = watching.anchor();
        viewer = watching.viewer();
        return watching.room();
    }

    @Test
    public void joiningShowsTheAnchorAndTheJoinLineAndAChatLineReachesTheRoom() throws Exception {
        LiveMediaPlayerActivity room = openRoom(3);
        View chat = room.findViewById(R.id.rvChat);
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
        LiveMediaPlayerActivity room = openRoom(5);
        backend.kickFromLive(anchor, viewer);
        Screens.waitUntil(room::isFinishing);
        assertTrue(room.isFinishing());
    }

    @Test
    public void theAnchorsCardFollowsTheAnchor() throws Exception {
        LiveMediaPlayerActivity room = openRoom(7);
        Screens.waitUntil(() -> LiveScreens.shows(room.findViewById(R.id.tvAnchorName), "主播0007"));
        Screens.click(room, R.id.tvAnchorName);
        View card = ShadowDialog.getLatestDialog().findViewById(R.id.btn_follow).getRootView();
        Screens.waitUntil(() -> LiveScreens.shows(card.findViewById(R.id.btn_follow), "+ 关注"));
        assertTrue(LiveScreens.shows(card.findViewById(R.id.tv_nickname), "主播0007"));
        assertTrue(LiveScreens.shows(card.findViewById(R.id.tv_user_id), "ID：" + anchor));

        card.findViewById(R.id.btn_follow).performClick();
        Screens.waitUntil(() -> LiveScreens.shows(card.findViewById(R.id.tv_followers_count), "1"));
        assertTrue(backend.follows(viewer, anchor));
        assertTrue(LiveScreens.shows(card.findViewById(R.id.btn_follow), "已关注"));
    }

    @Test
    public void aViewerSetAsAdminIsToldAndOnceBannedItsChatLineIsRefused() throws Exception {
        LiveMediaPlayerActivity room = openRoom(9);
        View chat = room.findViewById(R.id.rvChat);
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

    /** the viewer with coins opens the gift panel from the room's gift button, once it lists the room's gifts */
    private View openGiftPanel(LiveMediaPlayerActivity room, long coins) throws Exception {
        backend.setCoins(viewer, coins);
        Screens.click(room, R.id.tvGift);
        View panel = room.findViewById(R.id.giftPanel);
        Screens.waitUntil(() -> LiveScreens.shows(panel, "玫瑰") && LiveScreens.shows(panel.findViewById(R.id.user_balance), String.valueOf(coins)));
        assertTrue(LiveScreens.shows(panel.findViewById(R.id.user_balance), String.valueOf(coins)));
        return panel;
    }

    /** picks the rose on the gift panel and sends it */
    private static void sendRose(LiveMediaPlayerActivity room, View panel) throws Exception {
        Screens.clickText(panel, "玫瑰");
        Screens.click(room, R.id.playing_gifts_bottom_btn_send);
    }

    @Test
    public void aGiftLowersTheBalanceAndShowsItsLineInThePublicChat() throws Exception {
        LiveMediaPlayerActivity room = openRoom(41);
        View panel = openGiftPanel(room, 100);
        sendRose(room, panel);
        View chat = room.findViewById(R.id.rvChat);
        Screens.waitUntil(() -> LiveScreens.shows(chat, "观众0042 送出 1 个 玫瑰")
                && LiveScreens.shows(panel.findViewById(R.id.user_balance), "90"));
        assertTrue(LiveScreens.shows(chat, "观众0042 送出 1 个 玫瑰"));
        assertTrue(LiveScreens.shows(panel.findViewById(R.id.user_balance), "90"));
        assertEquals(90, backend.coins(viewer));
        assertEquals(10, RankRoutes.of(backend).received(anchor, anchor));
    }

    @Test
    public void tooFewCoinsOpenTheRechargeAndNothingIsPaid() throws Exception {
        LiveMediaPlayerActivity room = openRoom(43);
        View panel = openGiftPanel(room, 5);
        sendRose(room, panel);
        Intent recharge = Screens.nextStarted(room);
        assertEquals(UrlActivity.class.getName(), recharge.getComponent().getClassName());
        assertTrue(recharge.getStringExtra("extra_url").endsWith("/dist/makeFriends/recharge.html"));
        assertEquals(5, backend.coins(viewer));
        assertEquals(0, RankRoutes.of(backend).received(anchor, anchor));
        assertTrue(LiveScreens.shows(panel.findViewById(R.id.user_balance), "5"));
        assertFalse(LiveScreens.shows(room.findViewById(R.id.rvChat), "送出"));
    }

    @Test
    public void giftsToTheAnchorEarnItsFansMedalWhichTheViewerWears() throws Exception {
        LiveMediaPlayerActivity room = openRoom(45);
        View panel = openGiftPanel(room, 100);
        sendRose(room, panel);
        Screens.waitUntil(() -> LiveScreens.shows(panel.findViewById(R.id.user_balance), "90"));

        Screens.click(room, R.id.tvFansMedal);
        View medals = room.findViewById(R.id.fansMedalLayout);
        Screens.waitUntil(() -> LiveScreens.shows(medals, "主播：主播0045>") && LiveScreens.shows(medals, "今日已获得 10"));
        assertTrue(LiveScreens.shows(medals, "主播：主播0045>"));
        assertTrue(LiveScreens.shows(medals, "今日已获得 10"));

        Screens.clickText(medals, "佩戴");
        Screens.waitUntil(() -> LiveScreens.shows(medals.findViewById(R.id.btn_emblem_take), "取消佩戴"));
        assertTrue(LiveScreens.shows(medals.findViewById(R.id.btn_emblem_take), "取消佩戴"));
    }
}
