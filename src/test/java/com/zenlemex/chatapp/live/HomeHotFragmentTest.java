package com.zenlemex.chatapp.live;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlemex.chatapp.R;
import com.zenlemex.chatapp.live.fragment.HomeHotFragment;
import com.zenlemex.chatapp.match.fragment.VideoDateWrapperFragment;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.AppBackend;

/** The hot list (the dating tab's page id 7, reached by tapping its tab) of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class HomeHotFragmentTest {
    private final AppBackend backend = AppBackend.start();

    @After
    public void close() {
        LiveScreens.closeAll();
    }

    @Test
    public void theHotListShowsTheRoomASecondUserOpened() throws Exception {
        String anchor = backend.createUser("13818000001", "secret1", "主播0001", 2, "1996-01-01");
        backend.createUser("13818000002", "secret1", "观众0002", 1, "1995-01-01");
        backend.startLive(anchor);
        HomeHotFragment hot = LiveScreens.openHotList("13818000002", "secret1");
        assertTrue("the dating tab's page", hot.getParentFragment() instanceof VideoDateWrapperFragment);
        RecyclerView list = hot.requireView().findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> LiveScreens.shows(list, "主播0001"));
        assertTrue(LiveScreens.shows(list, "主播0001"));
    }
}
