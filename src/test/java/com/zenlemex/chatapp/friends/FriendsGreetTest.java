package com.zenlemex.chatapp.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.lormedex.calridex.R;
import com.lormedex.calridex.event.OneKeyFindEvent;
import com.zenlemex.login.activitys.Screens;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import backend.AppBackend;

/** Greeting from the friends tab: the main screen's one-key-find dialog greets the listed users (PickupPresenter2). */
@RunWith(RobolectricTestRunner.class)
public class FriendsGreetTest {

    @After
    public void closeScreens() {
        FriendsTab.closeAll();
    }

    /** the main screen's one-key-find dialog, once its pop-up queue reaches it (earlier pop-ups are closed), confirmed */
    private static void confirmOneKeyFind() throws InterruptedException {
        EventBus.getDefault().post(new OneKeyFindEvent());
        Dialog[] found = new Dialog[1];
        Screens.waitUntil(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing()) {
                if (latest.findViewById(R.id.tvOneKeyFindConfirm) != null) {
                    found[0] = latest;
                    return true;
                }
                latest.dismiss();
            }
            return false;
        });
        assertNotNull(found[0]);
        found[0].findViewById(R.id.tvOneKeyFindConfirm).performClick();
    }

    @Test
    public void oneKeyFindGreetsTheListedUsersAndTheyReceiveTheGreeting() throws Exception {
        AppBackend backend = AppBackend.start();
        String man = backend.createUser("13815000011", "secret1", "Man15g", 1, "1990-01-01");
        String woman = backend.createUser("13815000012", null, "Woman15g", 2, "1998-02-02");
        FriendsTab friends = FriendsTab.open("13815000011", "secret1");
        assertTrue(friends.uids(0).contains(woman));

        confirmOneKeyFind();
        Screens.waitUntil(() -> !backend.messagesTo(woman).isEmpty());
        List<Map<String, Object>> received = backend.messagesTo(woman);
        assertEquals(man, received.get(0).get("from"));
        assertEquals("GreetMsg", received.get(0).get("type"));
    }

    @Test
    public void aWomanWithoutTheRealPersonCheckGetsTheRealPersonDialog() throws Exception {
        AppBackend backend = AppBackend.start();
        backend.createUser("13815000013", "secret1", "Woman15r", 2, "1997-01-01");
        String man = backend.createUser("13815000014", null, "Man15r", 1, "1991-02-02");
        FriendsTab friends = FriendsTab.open("13815000013", "secret1");
        assertTrue(friends.uids(0).contains(man));

        confirmOneKeyFind();
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_real_verify) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_real_verify));
        assertTrue(backend.messagesTo(man).isEmpty());
    }
}
