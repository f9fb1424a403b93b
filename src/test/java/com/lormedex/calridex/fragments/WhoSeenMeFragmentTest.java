package com.lormedex.calridex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.R;
import com.zenlemex.login.activitys.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.AppBackend;

/** The messages tab's "who saw me" page: a VIP user sees who liked them, others an open-VIP offer with the count. */
@RunWith(RobolectricTestRunner.class)
public class WhoSeenMeFragmentTest {

    @org.junit.After
    public void close() {
        MessagesTab.closeAll();
    }

    @Test
    public void aVipUserSeesWhoLikedThem() throws Exception {
        AppBackend backend = AppBackend.start();
        String liker = backend.createUser("13800006002", null, "Liker6002", 2, "1998-02-02");
        String me = backend.createUser("13800006001", "secret1", "Vip6001", 1, "1995-05-05");
        backend.setVipLevel(me, 1);
        backend.likeUser(liker, me);

        View page = MessagesTab.open("13800006001", "secret1").select(MessagesTab.SEEN_ME);
        RecyclerView list = page.findViewById(R.id.recycleView);
        Screens.waitUntil(() -> list.getChildCount() > 0);

        assertEquals(View.GONE, page.findViewById(R.id.rlDefault).getVisibility());
        assertEquals(1, list.getChildCount());
        assertEquals("Liker6002", ((TextView) list.getChildAt(0).findViewById(R.id.tvRowTitle)).getText().toString());
    }

    @Test
    public void aNonVipUserSeesTheOfferWithTheNewCount() throws Exception {
        AppBackend backend = AppBackend.start();
        String liker = backend.createUser("13800006012", null, "Liker6012", 2, "1998-02-02");
        String me = backend.createUser("13800006011", "secret1", "Plain6011", 1, "1995-05-05");
        backend.likeUser(liker, me);

        View page = MessagesTab.open("13800006011", "secret1").select(MessagesTab.SEEN_ME);
        TextView count = page.findViewById(R.id.tvNumDes);
        Screens.waitUntil(() -> count.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, page.findViewById(R.id.rlDefault).getVisibility());
        assertTrue(count.getText().toString(), count.getText().toString().contains("1人"));
    }
}
