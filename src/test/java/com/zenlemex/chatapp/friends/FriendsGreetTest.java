package com.zenlemex.chatapp.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaygoo.widget.RangeSeekBar;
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

/**
 * Greeting from the friends tab: the main screen's one-key-find dialog (its age range picked in the bottom filter dialog)
 * greets the listed users (PickupPresenter2) and the list follows the new range.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsGreetTest {

    @After
    public void closeScreens() {
        FriendsTab.closeAll();
    }

    /** the main screen's one-key-find dialog, once its pop-up queue reaches it (earlier pop-ups are closed) */
    private static Dialog oneKeyFind() throws InterruptedException {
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
        return found[0];
    }

    /** the real-person check's dialog, while it shows */
    private static Dialog realPersonDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_real_verify) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static RangeSeekBar rangeBar(View view) {
        if (view instanceof RangeSeekBar) {
            return (RangeSeekBar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RangeSeekBar found = rangeBar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void oneKeyFindGreetsTheListedUsersAndTheyReceiveTheGreeting() throws Exception {
        AppBackend backend = AppBackend.start();
        String man = backend.createUser("13815000011", "secret1", "Man15g", 1, "1990-01-01");
        String woman = backend.createUser("13815000012", null, "Woman15g", 2, "1998-02-02");
        String older = backend.createUser("13815000015", null, "Older15g", 2, "1970-02-02");
        FriendsTab friends = FriendsTab.open("13815000011", "secret1");
        assertTrue(friends.uids(0).containsAll(List.of(woman, older)));

        Dialog find = oneKeyFind();
        find.findViewById(R.id.tvOneKeyFindAge).performClick();
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.right_btn) != null);
        Dialog ages = ShadowDialog.getLatestDialog();
        rangeBar(ages.getWindow().getDecorView()).setProgress(25, 30);
        ages.findViewById(R.id.right_btn).performClick();
        assertEquals("25-30岁", ((TextView) find.findViewById(R.id.tvOneKeyFindAge)).getText().toString());
        find.findViewById(R.id.tvOneKeyFindConfirm).performClick();
        Screens.waitUntil(() -> !backend.messagesTo(woman).isEmpty());
        List<Map<String, Object>> received = backend.messagesTo(woman);
        assertEquals(man, received.get(0).get("from"));
        assertEquals("GreetMsg", received.get(0).get("type"));
        Screens.waitUntil(() -> {
            try {
                return !friends.uids(0).contains(older);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(friends.uids(0).contains(woman));
        assertFalse(friends.uids(0).contains(older)); // the list follows the one-key-find age range
    }

    @Test
    public void aWomanWithoutTheRealPersonCheckGetsTheRealPersonDialog() throws Exception {
        AppBackend backend = AppBackend.start();
        backend.createUser("13815000013", "secret1", "Woman15r", 2, "1997-01-01");
        String man = backend.createUser("13815000014", null, "Man15r", 1, "1991-02-02");
        FriendsTab friends = FriendsTab.open("13815000013", "secret1");
        assertTrue(friends.uids(0).contains(man));

        oneKeyFind().findViewById(R.id.tvOneKeyFindConfirm).performClick();
        Screens.waitUntil(() -> realPersonDialog() != null);
        assertNotNull(realPersonDialog());
        assertTrue(backend.messagesTo(man).isEmpty());
    }
}
