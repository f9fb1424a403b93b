package com.zenlemex.chatapp.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlemex.chatapp.R;
import com.zenlemex.chatapp.live.activities.LiveMediaPlayerActivity;
import com.zenlemex.chatapp.live.activities.LiveRankActivity;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.AppBackend;
import backend.RankRoutes;

/** The contribution rank of a room, opened from the room's rank entry. */
@RunWith(RobolectricTestRunner.class)
public class LiveRankActivityTest {
    private final AppBackend backend = AppBackend.start();

    @After
    public void close() {
        LiveScreens.closeAll();
    }

    @Test
    public void theDayRankShowsTheRoomsGiversByCoinsAndNotThoseOfOtherRooms() throws Exception {
        LiveScreens.Watching watching = LiveScreens.watch(backend, 51);
        String anchor = watching.anchor();
        String small = backend.createUser("13818000053", "secret1", "观众0053", 1, "1995-01-01");
        String elsewhere = backend.createUser("13818000054", "secret1", "观众0054", 1, "1995-01-01");
        RankRoutes.of(backend).sendGift(anchor, small, anchor, 10);
        RankRoutes.of(backend).sendGift(anchor, watching.viewer(), anchor, 100);
        RankRoutes.of(backend).sendGift(small, elsewhere, small, 500);
        LiveMediaPlayerActivity room = watching.room();
        Screens.click(room, R.id.tvCostRank);
        LiveRankActivity rank = LiveScreens.open(LiveRankActivity.class, Screens.nextStarted(room));

        Screens.waitUntil(() -> LiveScreens.shows(rank.findViewById(R.id.llRankTop1), "观众0052"));
        assertTrue(rank.findViewById(R.id.tv_day_rank).isSelected());
        assertTrue(LiveScreens.shows(rank.findViewById(R.id.llRankTop1), "观众0052"));
        assertTrue(LiveScreens.shows(rank.findViewById(R.id.llRankTop2), "观众0053"));
        assertFalse(LiveScreens.shows(rank.getWindow().getDecorView(), "观众0054"));
    }
}
