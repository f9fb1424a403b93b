package com.zenlemex.chatapp.match.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lormedex.calridex.R;
import com.zenlemex.login.activitys.LoginActivity;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.AppBackend;

/** The dating tab: the first of the operator's dating tabs lists the users with video dating open; a visitor keeps to "推荐". */
@RunWith(RobolectricTestRunner.class)
public class VideoDateWrapperFragmentTest {

    @After
    public void close() {
        DatingTab.closeAll();
    }

    @Test
    public void theFirstTabListsTheDatingUsersOfTheOtherSex() throws Exception {
        AppBackend backend = AppBackend.start();
        String lily = backend.createUser("13816000001", null, "Lily16001", 2, "1998-01-01");
        backend.createUser("13816000002", null, "Anna16002", 2, "1997-01-01");
        backend.createUser("13816000003", "secret1", "Tom16003", 1, "1995-05-05");
        backend.dating.setOpen(lily, true);

        DatingTab tab = DatingTab.open("13816000003", "secret1");
        RecyclerView list = tab.list(0);
        View card = DatingTab.card(list, "Lily16001");

        assertEquals("0钻石/分钟", ((TextView) card.findViewById(R.id.tvPrice)).getText().toString());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvName);
            assertEquals(false, name != null && "Anna16002".contentEquals(name.getText()));
        }
    }

    @Test
    public void aVisitorSeesTheRecommendedTabAndIsSentToLoginFromTheOthers() throws Exception {
        AppBackend backend = AppBackend.start();
        backend.dating.setOpen(backend.createUser("13816000011", null, "Mia16011", 2, "1998-01-01"), true);

        DatingTab tab = DatingTab.open(null, null);
        DatingTab.card(tab.list(0), "Mia16011");
        ((ViewGroup) tab.wrapper.getView().findViewById(R.id.tab_layout)).getChildAt(1).performClick();

        assertEquals(0, ((ViewPager) tab.wrapper.getView().findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(tab.main).getComponent().getClassName());
    }
}
