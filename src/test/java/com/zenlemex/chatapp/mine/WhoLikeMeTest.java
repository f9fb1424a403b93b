package com.zenlemex.chatapp.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.R;
import com.zenlemex.chatapp.activity.WhoLikeMeActivity;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.AppBackend;

/** Who likes me, opened from the me tab's menu: the list for a VIP user, the VIP gate with the count for others. */
@RunWith(RobolectricTestRunner.class)
public class WhoLikeMeTest {

    @After
    public void closeScreens() {
        MeTab.closeAll();
    }

    /**
     * opens who-likes-me over the me tab of mobile's user as UserFragment.openWhoLikeMe does (its menu, as coded, lists
     * no who-likes-me item)
     */
    private static WhoLikeMeActivity open(String mobile) throws Exception {
        MeTab tab = MeTab.open(mobile);
        tab.main.startActivity(new android.content.Intent(tab.main, WhoLikeMeActivity.class));
        return MeTab.next(tab.main, WhoLikeMeActivity.class);
    }

    @Test
    public void aVipUserSeesWhoLikesThem() throws Exception {
        AppBackend backend = AppBackend.start();
        String me = MeTab.user("13814000051", "Me14i");
        backend.likeUser(MeTab.user("13814000052", "Fan14i"), me);
        backend.setVipLevel(me, 1);
        WhoLikeMeActivity screen = open("13814000051");
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals("Fan14i", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvRowTitle)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.rlDefault).getVisibility());
    }

    @Test
    public void othersSeeTheVipGateWithTheCount() throws Exception {
        AppBackend backend = AppBackend.start();
        String me = MeTab.user("13814000053", "Me14j");
        backend.likeUser(MeTab.user("13814000054", "Fan14j"), me);
        WhoLikeMeActivity screen = open("13814000053");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlDefault).getVisibility());
        assertEquals("已有1人喜欢了你，开通会员即可查看", ((TextView) screen.findViewById(R.id.tvNumDes)).getText().toString());
    }
}
