package com.lormedex.calridex.fragments.ranking;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.R;
import com.zenlemex.chatapp.activity.GoddessAndRichRankActivity;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.AppBackend;

/** The rich ranking: today's givers, the most coins first (the first three on top, the rest one a row from the 4th). */
@RunWith(RobolectricTestRunner.class)
public class GoddessAndRichRankTest {
    private ActivityController<GoddessAndRichRankActivity> screen;

    @After
    public void close() {
        screen.pause().stop().destroy();
    }

    @Test
    public void theRichRankingListsTheGiversByCoins() throws Exception {
        AppBackend backend = AppBackend.start();
        String goddess = backend.createUser("13820000020", null, "Goddess20", 2, "1998-02-02");
        int[] counts = {8, 10, 7, 9};
        for (int k = 0; k < counts.length; k++) {
            String giver = backend.createUser("1382000002" + (k + 1), k == 0 ? "secret1" : null, "Rich2" + (k + 1), 1, "1990-01-01");
            backend.setCoins(giver, 100000);
            backend.sendGift(giver, goddess, "3", counts[k]);
        }
        Screens.resetRouter();
        Screens.logIn("13820000021", "secret1");

        screen = Robolectric.buildActivity(GoddessAndRichRankActivity.class).setup();
        RecyclerView[] day = new RecyclerView[1];
        Screens.waitUntil(() -> {
            for (Fragment rank : screen.get().getSupportFragmentManager().getFragments()) {
                for (Fragment page : rank.getChildFragmentManager().getFragments()) {
                    if (page instanceof GRRankInternalFragment && page.getView() != null && page.isResumed()) {
                        day[0] = page.getView().findViewById(R.id.rvRank);
                    }
                }
            }
            return day[0] != null && day[0].getChildCount() > 1;
        });
        assertEquals("Rich22", ((TextView) day[0].getChildAt(0).findViewById(R.id.tvTop1)).getText().toString());
        assertEquals("Rich24", ((TextView) day[0].getChildAt(0).findViewById(R.id.tvTop2)).getText().toString());
        assertEquals("Rich21", ((TextView) day[0].getChildAt(0).findViewById(R.id.tvTop3)).getText().toString());
        assertEquals("Rich23", ((TextView) day[0].getChildAt(1).findViewById(R.id.tvNickname)).getText().toString());
        assertEquals("4", ((TextView) day[0].getChildAt(1).findViewById(R.id.tvRankPosition)).getText().toString());
    }
}
