package com.zenlemex.chatapp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.R;
import com.lormedex.calridex.user.act.FollowersActivity;
import com.zenlemex.chatapp.mine.others.FollowingActivity;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.AppBackend;

/** The me tab's following and fans pages. */
@RunWith(RobolectricTestRunner.class)
public class FollowingTest {

    @After
    public void closeScreens() {
        MeTab.closeAll();
    }

    /** the list of the pager's page that has rows (the other one is empty in these tests) */
    private static RecyclerView list(FollowingActivity screen) throws InterruptedException {
        RecyclerView[] list = new RecyclerView[1];
        Screens.waitUntil(() -> {
            for (androidx.fragment.app.Fragment page : screen.getSupportFragmentManager().getFragments()) {
                RecyclerView rows = page.getView() == null ? null : page.getView().findViewById(R.id.recyclerView);
                if (rows != null && rows.getAdapter().getItemCount() > 0) {
                    list[0] = rows;
                }
            }
            return list[0] != null;
        });
        return list[0];
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvRowTitle)).getText().toString();
    }

    @Test
    public void theFollowListShowsAFollowedUserAndUnfollowingRemovesThem() throws Exception {
        AppBackend backend = AppBackend.start();
        String me = MeTab.user("13814000021", "Me14c");
        String idol = MeTab.user("13814000022", "Idol14c");
        backend.follow(me, idol);
        MeTab tab = MeTab.open("13814000021");

        MeTab.tap(tab.tab.getView().findViewById(R.id.ll_following));
        FollowingActivity screen = MeTab.next(tab.main, FollowingActivity.class);
        RecyclerView list = list(screen);
        assertEquals("Idol14c", title(list, 0));

        MeTab.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvRowExtra));
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(backend.follows(me, idol));
    }

    @Test
    public void theFansPageListsWhoFollowsMe() throws Exception {
        AppBackend backend = AppBackend.start();
        String me = MeTab.user("13814000023", "Me14d");
        backend.follow(MeTab.user("13814000024", "Fan14d"), me);
        MeTab tab = MeTab.open("13814000023");

        MeTab.tap(tab.tab.getView().findViewById(R.id.ll_followers));
        FollowersActivity screen = MeTab.next(tab.main, FollowersActivity.class);
        RecyclerView list = list(screen);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("Fan14d", title(list, 0));
        assertTrue(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvRowExtra)).getText().length() == 0);
    }
}
